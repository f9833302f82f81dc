/*
 * Shows the user's income totals and controls access to withdrawal. onCreate builds the views,
 * creates the presenter and asks it to load data. The presenter delivers a view model to update,
 * which fills the four amount fields and the explanation text. It also enables or disables the
 * withdraw row according to isCanWithdraw. Tapping the total opens the detail screen, while
 * tapping the withdraw row is left to the presenter.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.presenters.MyBalancePresenter;
import com.norvarex.consumer.view.activity.xmk.presenters.impl.MyBalancePresenterImpl;
import com.norvarex.consumer.view.activity.xmk.viewmodel.MyBalanceViewModel;
import com.norvarex.consumer.view.activity.xmk.views.MyBalanceView;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.widget.TopNavBar;
import com.norvarex.consumer.xmk.utils.NumberUtils;

/**
 * 我的收入
 */
public class MyBalanceActivity extends BaseActivity implements MyBalanceView {
    /**
     * Created in initView, which runs before initData and initListener use it.
     */
    private MyBalancePresenter mMyBalancePresenter;
    private TopNavBar mTopBar;

    private LinearLayout mTotalAmountLayout;  //总收入金额布局
    private TextView mAllIncomTV;    //总收入
    private TextView mYzcAmountTV;     //佣转存金额
    private TextView mKzcAmountTV;      //可转存金额

    private TextView mWdzAmountTV;      //未到账金额

    private LinearLayout mZhuanchuLayout;

    private TextView mConditionTV;     //佣转存提现条件

    private TextView mExplainTV;
    private String explainText = "提现说明：<br/><b>a.提现条件</b><br/>1、需签约完成2套SaaS软件；<br/>2、账号余额高于50元；<br/>3、每月需要在平台内消费满300元，否则次月1号扣取50元手续费（寻蜜客新加入3个月内免扣手续费），扣费后亦可提现；寻蜜客满足以上条件即可随时提现。<br/><b>b.提现手续费</b><br/>提现每笔金额不得低于人民币伍拾元整（小写：￥50.00元）单笔，提现金额手续费为人民币贰元整（小写：￥2.00）；每天累计最高提现总金额人民币伍万元整（小写：￥50000.00元）；<br/><b>c.提现到账时间</b><br/>到账时间为T+2日；遇法定节假日、双休日以及其他银行系统调整日的，提现到账时间相应顺延。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsRightS(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_balance);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mTopBar = (TopNavBar) findViewById(R.id.top_bar);
        mTotalAmountLayout = (LinearLayout) findViewById(R.id.total_amount_layout);
        mAllIncomTV = (TextView) findViewById(R.id.all_income_tv);
        mYzcAmountTV = (TextView) findViewById(R.id.yzc_amount_tv);
        mKzcAmountTV = (TextView) findViewById(R.id.kzc_amount_tv);
        mWdzAmountTV = (TextView) findViewById(R.id.wdz_amount_tv);
        mZhuanchuLayout = (LinearLayout) findViewById(R.id.zhuanchu_layout);
        mConditionTV = (TextView) findViewById(R.id.condition_tv);
        mExplainTV = (TextView) findViewById(R.id.explain_tv);
        mMyBalancePresenter = new MyBalancePresenterImpl(this);
    }

    private void initData() {
        mTopBar.setTitleText("我的收入");
        // No bundle is passed, and the result comes back through update.
        mMyBalancePresenter.initData(null);
    }

    private void initListener() {
        mTotalAmountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyBalanceActivity.this, MyBalanceDetailActivity.class);
                startActivity(intent);
            }
        });
        mZhuanchuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The withdraw row's click is handled entirely by the presenter; while
                // withdrawDisenable has the row disabled, taps do not reach this listener.
                mMyBalancePresenter.zhuanchuClick();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMyBalancePresenter.onResume();
    }

    @Override
    protected void onDestroy() {
        mMyBalancePresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void update(MyBalanceViewModel viewModel) {
        // Each amount goes through NumberUtils.parseDouble before the currency sign is prepended;
        // only the total has no space after the sign.
        mAllIncomTV.setText("¥" + NumberUtils.parseDouble(viewModel.getAllIncome()));
        mYzcAmountTV.setText("¥ " + NumberUtils.parseDouble(viewModel.getYzcAmount()));
        mKzcAmountTV.setText("¥ " + NumberUtils.parseDouble(viewModel.getKzcAmount()));
        mWdzAmountTV.setText("¥ " + NumberUtils.parseDouble(viewModel.getWdzAmount()));
        // The explanation text shown is taken from the model's tips.
        mExplainTV.setText(viewModel.getTips());
        // When isCanWithdraw is false, the model's getTipMsg text is shown as the condition
        // explaining why the row is unavailable.
        if (viewModel.isCanWithdraw()) {
            withdrawEnable();
        } else {
            withdrawDisenable(viewModel.getTipMsg());
        }
    }

    /**
     * Re-enables the withdraw row and hides the condition text, undoing withdrawDisenable.
     */
    public void withdrawEnable() {
        mZhuanchuLayout.setEnabled(true);
        mConditionTV.setVisibility(View.GONE);
    }

    /**
     * Disables the row so it ignores taps and shows msg as the reason.
     */
    public void withdrawDisenable(String msg) {
        mZhuanchuLayout.setEnabled(false);
        mConditionTV.setVisibility(View.VISIBLE);
        mConditionTV.setText(msg);
    }

}
