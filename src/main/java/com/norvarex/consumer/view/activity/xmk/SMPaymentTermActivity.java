/*
 * Shows the amount to pay and the payment-method rows. onCreate looks up the views, fills in the
 * title and amount, then wires the click that opens SMWeixinPayActivity.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.widget.TopNavBar;

public class SMPaymentTermActivity extends BaseActivity {

    private TopNavBar mTopBar;
    private TextView mAmountTV;
    private LinearLayout mWeixinLayout;
    private LinearLayout mAlipayLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsRightS(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sm_payment_term);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mTopBar = (TopNavBar) findViewById(R.id.top_bar);
        mAmountTV = (TextView) findViewById(R.id.amount_tv);
        mWeixinLayout = (LinearLayout) findViewById(R.id.weixin_layout);
        mAlipayLayout = (LinearLayout) findViewById(R.id.alipay_layout);
    }

    private void initData() {
        mTopBar.setTitleText("支付方式选择");
        // The amount shown is fixed text, not read from the intent.
        mAmountTV.setText("¥ 360.00");
    }

    private void initListener() {
        mWeixinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras, so SMWeixinPayActivity gets no bundle from it;
                // this screen is not finished, so back returns here.
                Intent intent = new Intent(SMPaymentTermActivity.this, SMWeixinPayActivity.class);
                startActivity(intent);
            }
        });
    }
}
