/*
 * Shows the annual-fee payment screen; its button builds a fixed OrderBean and passes it to
 * PayActivity under the "orderInfo" extra. The inner PopupWindows class is a full-screen bottom
 * sheet offering three payment choices. It inflates and animates its layout, shows itself as soon
 * as it is built, and then wires up the choices. Each choice shows a toast naming the payment
 * method and dismisses the sheet.
 */
package com.norvarex.consumer.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.OrderBean;
import com.norvarex.consumer.view.base.BaseActivity;

public class XiangMiKeJoinActivity extends BaseActivity {
    private Button btnJoin;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_for_payment);
        // goBack and setHeadTitle come from BaseActivity and are called after setContentView, once
        // the header views exist.
        this.goBack();
        this.setHeadTitle("支付年费");
        initView();
        
    }
    
    private void initView(){
        btnJoin = (Button)findViewById(R.id.btn_payment);
        btnJoin.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                //提交支付年费订单信息生成订单
                OrderBean orderBean= new OrderBean();
				// The order uses codeid "-1" and a fixed money value of "99", with empty details
				// and name; PayActivity receives only this bean.
				orderBean.setCodeid("-1");
				orderBean.setMoney("99");
				orderBean.setDetailed("");
				orderBean.setOrderName("");
                Intent intent = new Intent(XiangMiKeJoinActivity.this, PayActivity.class);
                // This putExtra overload only compiles if OrderBean is Serializable or Parcelable.
                intent.putExtra("orderInfo", orderBean);
                startActivity(intent);
            }
        });
    }
    
    public class PopupWindows extends PopupWindow implements View.OnClickListener{
        
        public PopupWindows(Context mContext, View parent) {
            // The layout is inflated with no parent, so the popup's own MATCH_PARENT size controls
            // its layout.
            View view = View
                    .inflate(mContext, R.layout.payment_popupwindow, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.fade_ins));
            LinearLayout ll_pop = (LinearLayout) view
                    .findViewById(R.id.ll_payment_popup);
            ll_pop.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.push_bottom_in_2));
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable together with outside-touchable and focusable lets a tap
            // outside the sheet or the back key dismiss it.
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setContentView(view);
            // The popup is shown in the constructor, so creating an instance displays it at once
            // at the bottom of the parent's window.
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
            RelativeLayout rl1 = (RelativeLayout)view.findViewById(R.id.yi_pay);
            RelativeLayout rl2 = (RelativeLayout)view.findViewById(R.id.Merchants_pay);
            RelativeLayout rl3 = (RelativeLayout)view.findViewById(R.id.zhifubao_pay);
            // The popup itself handles all three rows through its onClick.
            rl1.setOnClickListener(this);
            rl2.setOnClickListener(this);
            rl3.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // Each case names its payment method in a toast and closes the sheet; nothing else is
            // started from here.
            switch(v.getId()){
            case R.id.yi_pay:
                Toast.makeText(XiangMiKeJoinActivity.this, "翼支付", 5).show();
                this.dismiss();
                break;
            case R.id.Merchants_pay:
                Toast.makeText(XiangMiKeJoinActivity.this, "招商银行支付", 5).show();
                this.dismiss();
                break;
            case R.id.zhifubao_pay:
                Toast.makeText(XiangMiKeJoinActivity.this, "支付宝支付", 5).show();
                this.dismiss();
                break;
            }
        }
    }
    
    
    
    
}
