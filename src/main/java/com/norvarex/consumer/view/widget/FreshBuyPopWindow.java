/*
 * A full-width pop-up for choosing how many items to buy. Its confirm button passes the number
 * text to the IBuyRightNowListener and closes the pop-up, and its close button only closes it. On
 * any dismissal, an empty number field is reset to "1". showAlertDialog opens a CustomDialog
 * seeded with a count, and that dialog's confirm callback writes the chosen number back into the
 * field. showPopupWindow toggles: when hidden it shows the pop-up just above the parent view, and
 * when showing it dismisses it.
 */
package com.norvarex.consumer.view.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.norvarex.consumer.R;

public class FreshBuyPopWindow extends PopupWindow {
    
    private View conentView;
    private Activity context;
    private NumberEditText etText;
    private IBuyRightNowListener mBuyRightNow;
    public void setBuyRightNow(IBuyRightNowListener buyRightNow) {
        this.mBuyRightNow = buyRightNow;
    }

    @SuppressLint("InflateParams")
    public FreshBuyPopWindow(final Activity context) {

        this.context = context;
        // 获取LayoutInflater对象
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.layout_fresh_detail_buy, null);
        etText=(NumberEditText) conentView.findViewById(R.id.et_number);

        // 设置PopupWindow的View
        this.setContentView(conentView);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        // The background is fully transparent (alpha 0). A PopupWindow needs a background drawable
        // for outside touches to dismiss it on older Android versions.
        ColorDrawable dw = new ColorDrawable(0x00000000);

        this.setBackgroundDrawable(dw);
        // Lets the keyboard resize the window, so the number field stays visible while typing.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setOnDismissListener(new OnDismissListener() {
            
            @Override
            public void onDismiss() {
                // An empty field becomes "1" after each dismissal, so the next time the pop-up
                // opens it shows a usable count.
                if(TextUtils.isEmpty(etText.getNum())){
                    etText.setNumber("1");
                }
            }
        });
        this.setAnimationStyle(R.style.AnimationPreview);
        conentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        conentView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
               // The listener gets the raw text. If the user cleared the field and pressed
               // confirm, it receives an empty string, and only the dismissal afterwards resets
               // the field to "1".
               if(mBuyRightNow!=null){
                   mBuyRightNow.getPurchaseCount(etText.getNum());
               }
               dismiss();
            }
        });
    }
    
    public void showAlertDialog(String num)   
    {   
        
        CustomDialog.Builder builder = new CustomDialog.Builder(context);   
        builder.setMessage("");
        
        builder.setTitle("");   
        
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener()   
                {   
                    public void onClick(DialogInterface dialog,int which)   
                    {   
                        dialog.dismiss(); 
            
                    }   
                });   
        builder.setConfirmListenr(new CustomDialog.Builder.AlertClickListener() {
            
            @Override
            public void OnAlertConfirmlListener(int number) {
                etText.setNumber(number+"");
                
            }
        });
        
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener()   
                {   
                    public void onClick(DialogInterface dialog,int which)   
                    {   
                        dialog.dismiss();   
                    }   
                });
        // num must be a decimal integer string. parseInt throws NumberFormatException otherwise,
        // and the dialog is not shown.
        builder.create(Integer.parseInt(num)).show();   

    }   
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            // getHeight() returns the WRAP_CONTENT value -2 set above, not a measured height, so the
            // content view is measured at full width to place the pop-up above the parent.
            conentView.measure(View.MeasureSpec.makeMeasureSpec(parent.getRootView().getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // y is the parent's top minus the measured content height, so the pop-up's bottom
            // meets the parent's top. For example, a top of 1500 and a height of 400 give y =
            // 1100.
            this.showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1] - conentView.getMeasuredHeight());
        } else {
            this.dismiss();
        }
    }
    
    public interface IBuyRightNowListener {
        /**
         * 商品详情-点击购买
         * @param purchaseCount 购买数量
         */
        public void getPurchaseCount(String purchaseCount);
    }
}
