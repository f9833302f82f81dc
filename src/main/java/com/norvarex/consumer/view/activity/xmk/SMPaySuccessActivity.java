/*
 * Confirms a successful payment and passes the seller id it was started with on to
 * SMSubmitImagesActivity.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.widget.TopNavBar;

public class SMPaySuccessActivity extends BaseActivity {

    private TopNavBar mTopBar;
    private Button mNextStepBtn;

    /**
     * Seller id read in initData and forwarded when the next-step button is pressed.
     */
    private String mSellerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsRightS(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sm_pay_success);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mTopBar = (TopNavBar) findViewById(R.id.top_bar);
        mNextStepBtn = (Button) findViewById(R.id.next_step_btn);
    }

    private void initData() {
        mTopBar.setTitleText("支付成功");

        // May be null if the starting intent has no "sellerid" extra; it is forwarded as is.
        mSellerId = getIntent().getStringExtra("sellerid");
    }

    private void initListener() {
        mNextStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SMPaySuccessActivity.this, SMSubmitImagesActivity.class);
                intent.putExtra("sellerid", mSellerId);
                startActivity(intent);
                // Closing here drops this screen from the back stack, so going back from the image
                // upload does not return to it.
                finish();
            }
        });
    }
}
