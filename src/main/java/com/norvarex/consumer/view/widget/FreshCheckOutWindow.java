/*
 * A full-screen pop-up that shows an amount and a list of payment methods. Tapping a method
 * reports its code to the ICreateOrderListener and closes the pop-up. The constructor stores the
 * context and amount, initView inflates and configures the window, and then initPayList fills the
 * list. Two of the five declared codes are offered, WeChat first and Alipay second.
 */
package com.norvarex.consumer.view.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.adapter.FreshPayAdapter;
import com.norvarex.consumer.model.bean.FreshPayTypeBean;

public class FreshCheckOutWindow extends PopupWindow {
    
    private View conentView;
    private String        mPayment;
    private ListViewForScrollView lvFreshPay;
    private ICreateOrderListener mCreateOrderListener;
    private FrameLayout          llDismissLayout;
    private TextView             tvMoney;
    /**
     *1000000-积分抵现   
     *1000001-支付宝支付     
     *1000003-微信支付（手机app支付） 
     *1000008 -快钱支付
     *1000010-连连支付
     * */
    public static final int CASH_INTEGRAL=1000000;
    public static final int ALIPAY_CODE=1000001;
    public static final int WXPAY_CODE=1000003;
    public static final int KUAIQIAN_PAY_CODE=1000008;
    public static final int LIANLIAN_PAY_CODE =1000010;
    
    public void setCreateOrderListener(ICreateOrderListener createOrderListener) {
        this.mCreateOrderListener = createOrderListener;
    }

    @SuppressLint("InflateParams")
    public FreshCheckOutWindow(Activity context,String payment) {
        // The context must be stored before initView runs, because initView uses it to get the
        // inflater.
        this.mContext=context;
        mPayment=payment;
        initView();
        // This must come after initView, because it fills tvMoney and lvFreshPay, which initView
        // looks up.
        initPayList();
    }
    private void initPayList() {
        // The amount is shown exactly as passed after the currency sign, so "12.50" appears as
        // "￥12.50" with no formatting.
        tvMoney.setText("￥"+mPayment);
        final FreshPayAdapter adapter = new FreshPayAdapter(mContext, R.layout.item_fresh_pay);
        adapter.add(new FreshPayTypeBean(WXPAY_CODE, R.drawable.icon_pay_wx, "微信支付"));
        adapter.add(new FreshPayTypeBean(ALIPAY_CODE, R.drawable.icon_pay_alipay, "支付宝支付"));
        lvFreshPay.setAdapter(adapter);
        lvFreshPay.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FreshPayTypeBean bean=adapter.getItem(position);
                // setCreateOrderListener must have been called before the user taps an entry,
                // because the listener is invoked directly here.
                mCreateOrderListener.getPayType(bean.getPayType());
                dismiss();
            }
        });
    }
    /**
     * Returning false leaves every touch on the outer layout unconsumed, so it passes on to the
     * normal view handling.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        
        @Override
        public boolean onTouch(View v, MotionEvent event) {
        return false;
        }
    };
    private void initView(){
        // 获取LayoutInflater对象
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.layout_fresh_pay_pop, null);
        llDismissLayout=(FrameLayout) conentView.findViewById(R.id.layout);
        lvFreshPay=(ListViewForScrollView) conentView.findViewById(R.id.lv_fresh_pay);
        tvMoney=(TextView) conentView.findViewById(R.id.tv_money);
        // 设置PopupWindow的View
        this.setContentView(conentView);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // As with any PopupWindow, a background drawable is set here for outside touches to
        // dismiss the window on older Android versions.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setAnimationStyle(R.style.AnimationPreview);
        llDismissLayout.setOnTouchListener(touchListener);
    }
    private Context mContext;
    
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            // getHeight() returns the MATCH_PARENT constant -1 set in initView, so y is one pixel
            // below the parent's top. For example, 1500 gives 1501.
            this.showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1] - getHeight());
        } else {
            this.dismiss();
        }
    }
    public interface ICreateOrderListener {
      public void getPayType(int payType);
    }
}
