/*
 * Shows the result of a paid points order and offers two exits: the order detail page or home. The
 * order id arrives as the bid extra. The presenter reads it back through getOrderId and hands the
 * loaded order to setData, which fills the four text views. initData relies on the presenter
 * created in initViews, so initViews must run first.
 */
package com.norvarex.consumer.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.base.EventType;
import com.norvarex.consumer.view.market.IntegralOrderDetailActivity;
import com.norvarex.consumer.view.market.presenter.IntegralOrderPresenter;
import com.norvarex.consumer.view.market.presenter.IntegralOrderPresenterImpl;
import com.norvarex.consumer.view.market.view.IntegralOrderView;
import com.norvarex.consumer.view.market.viewmodel.IntegralOrderViewModel;
import com.norvarex.consumer.view.widget.TopNavBar;
import com.norvarex.consumer.xmk.base.BaseActivity;

import de.greenrobot.event.EventBus;

public class IntegralPaySuccessActivity extends BaseActivity implements IntegralOrderView{


    private TopNavBar mTopNavBar;
    /**交易金额 + 减积分*/
    private TextView moneyTv;
    private TextView integralTv;
    private TextView bidTv;//交易号
    private TextView payTimeTv;//支付时间

    private Button seeOrderBtn;
    private Button backHomeBtn;

    private IntegralOrderPresenter mIntegralOrderPresenter;

    private String bid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_integral_paysuccess;
    }

    @Override
    protected void initViews() {
        // Passing this as the view lets the presenter call getOrderId and setData.
        mIntegralOrderPresenter = new IntegralOrderPresenterImpl(this);
        moneyTv = (TextView)findViewById(R.id.money_tv);
        integralTv = (TextView)findViewById(R.id.integral_tv);
        bidTv = (TextView)findViewById(R.id.bid_tv);
        payTimeTv = (TextView)findViewById(R.id.paytime_tv);
        seeOrderBtn = (Button)findViewById(R.id.btn_see_order);
        backHomeBtn = (Button)findViewById(R.id.btn_back_home);

        //nav bar title
        mTopNavBar = (TopNavBar)findViewById(R.id.top_nav);
        mTopNavBar.setTitleText("支付成功");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Null if the starting intent carried no bid extra; getOrderId then returns null.
        bid = getIntent().getStringExtra("bid");
        mIntegralOrderPresenter.initData(savedInstanceState);
    }

    @Override
    protected void initListeners() {
        seeOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The same bid is forwarded so the detail page opens this order, and this page
                // closes behind it.
                intent.putExtra("bid",bid);
                intent.setClass(IntegralPaySuccessActivity.this,IntegralOrderDetailActivity.class);
                startActivity(intent);
                finish();
            }
        });
        backHomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both events go to EventBus subscribers of EventType. This activity then finishes
                // without opening another page itself.
                EventBus.getDefault().post(new EventType("Finish_SHOPCAR"));
                EventBus.getDefault().post(new EventType("tag_finish_detail"));
                finish();
            }
        });
    }

    @Override
    public String getOrderId() {
        return bid;
    }

    /**
     * Empty, since this screen has no cancel or pickup action.
     */
    @Override
    public void cancelOrderSuccess() {

    }

    @Override
    public void pickUpConfirmSuccess() {

    }

    @Override
    public void setData(IntegralOrderViewModel integralOrderViewModel) {
        // For example, realpayment 12.5 and integral 300 show as ￥12.5 and -300积分. Appending an
        // empty string hands setText text rather than a number.
        moneyTv.setText("￥" + integralOrderViewModel.getRealpayment());
        integralTv.setText("-" + integralOrderViewModel.getIntegral() + "积分");
        bidTv.setText(integralOrderViewModel.getBid() + "");
        payTimeTv.setText(integralOrderViewModel.getZdate() + "");
    }
}
