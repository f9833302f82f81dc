/*
 * Payment screen that shows a QR code to scan and acts as the view side of a presenter pair.
 * SMWeixinPayPresenterImpl is given this activity and calls back through the SMWeixinPayView
 * methods to show the QR bitmap, set the amount, open the next screen or show an error. The
 * presenter must exist before initData and initListener because both call it, so initView builds
 * it last. onResume and onDestroy pass lifecycle events to the presenter, and the activity holds
 * the QR bitmap and error dialog until onDestroy releases them.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.presenters.SMWeixinPayPresenter;
import com.norvarex.consumer.view.activity.xmk.presenters.impl.SMWeixinPayPresenterImpl;
import com.norvarex.consumer.view.activity.xmk.views.SMWeixinPayView;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.customui.LeftIconTextView;
import com.norvarex.consumer.view.widget.TopBarTransparent;
import com.norvarex.consumer.xmk.utils.NumberUtils;

public class SMWeixinPayActivity extends BaseActivity implements SMWeixinPayView {

    public static final int TYPE_CREATE = 1;
    public static final int TYPE_EDIT = 2;

    private TopBarTransparent mTopBar;
    private TextView mPaidByXmkTV;
    private TextView mAmountTV;
    private ImageView mQRCodeIV;
    private LinearLayout mServicePhoneLayout;
    private LeftIconTextView mServicePhoneTV;

    private SMWeixinPayPresenter mSMWeixinPayPresenter;

    /**
     * Each show method dismisses the current dialog of its kind before replacing it, so one
     * reference per kind is kept.
     */
    private ErrorDialog mErrorDialog = null;
    private MessageDialog mMessageDialog = null;
    /**
     * Last bitmap passed to showQRCode, held so onDestroy can recycle it.
     */
    private Bitmap mQrCodeBitmap = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsRightS(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sm_weixin_pay);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mTopBar = (TopBarTransparent) findViewById(R.id.top_bar);
        mPaidByXmkTV = (TextView) findViewById(R.id.paid_by_xmk_tv);
        mAmountTV = (TextView) findViewById(R.id.amount_tv);
        mQRCodeIV = (ImageView) findViewById(R.id.qr_code_iv);
        mServicePhoneLayout = (LinearLayout) findViewById(R.id.service_phone_layout);
        mServicePhoneTV = (LeftIconTextView) findViewById(R.id.service_phone_tv);

        mSMWeixinPayPresenter = new SMWeixinPayPresenterImpl(this);
    }

    private void initData() {
        mTopBar.setTitleText("扫码向我付款");
        mServicePhoneTV.setText("客服电话：400-1234-567");
        // Shows a zero amount until a later setAmount call supplies the real one.
        setAmount(0);

        // This is null when the launching intent has no extras, as with the launch from
        // SMPaymentTermActivity.
        Bundle bundle = getIntent().getExtras();
        mSMWeixinPayPresenter.initData(bundle);
    }

    private void initListener() {
        // 调整view的大小
        mQRCodeIV.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Runs once: the listener is removed before the layout params change, since that
                // change lays the view out again.
                mQRCodeIV.removeOnLayoutChangeListener(this);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mQRCodeIV.getLayoutParams();
                int width = right - left;
                // Height is set equal to the measured width so the QR code area is square, e.g.
                // 600 by 600.
                params.height = width;
                mQRCodeIV.setLayoutParams(params);
                // The QR code is requested only now because its size depends on the width known
                // after layout; showQRCode is the view method that receives the bitmap.
                mSMWeixinPayPresenter.showQRCode(width);
            }
        });

        mServicePhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri data = Uri.parse("tel:" + "4001234567");
                intent.setData(data);
                startActivity(intent);
            }
        });

        mPaidByXmkTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSMWeixinPayPresenter.paidByXmk();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSMWeixinPayPresenter.onResume();
    }

    @Override
    protected void onDestroy() {
        // The image view is cleared before the bitmap is recycled, so it never draws a recycled
        // bitmap.
        mQRCodeIV.setImageBitmap(null);
        if (mQrCodeBitmap != null && !mQrCodeBitmap.isRecycled()) {
            mQrCodeBitmap.recycle();
        }
        if (mErrorDialog != null && mErrorDialog.isShowing()) {
            mErrorDialog.dismiss();
        }
        mSMWeixinPayPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showQRCode(Bitmap bitmap) {
        mQrCodeBitmap = bitmap;
        mQRCodeIV.setImageBitmap(bitmap);
    }

    @Override
    public void setAmount(double amount) {
        // The amount is formatted by NumberUtils.parseDouble and prefixed with the ¥ sign.
        mAmountTV.setText("¥ " + NumberUtils.parseDouble(amount));
    }

    @Override
    public void toPaySuccessActivity(String sellerid) {
        Intent intent = new Intent(this, SMPaySuccessActivity.class);
        intent.putExtra("sellerid", sellerid);
        startActivity(intent);
        // Each forward navigation finishes this screen, so back does not return to the QR code.
        finish();
    }

    @Override
    public void toFindGuestShopActivity() {
        Intent intent = new Intent(this, FindGuestShopActivity.class);
        // The extra "type" is fixed to 1 for this entry into FindGuestShopActivity.
        intent.putExtra("type", 1);
        startActivity(intent);
        finish();
    }

    @Override
    public void showErrorDialog(int resId) {
        String msg = this.getString(resId);
        showErrorDialog(msg);
    }

    @Override
    public void showErrorDialog(String message) {
        if (mErrorDialog != null && mErrorDialog.isShowing()) {
            mErrorDialog.dismiss();
            mErrorDialog = null;
        }

        mErrorDialog = new ErrorDialog(this);
        mErrorDialog.setCanceledOnTouchOutside(false); // 点击周围不能退出
        // show comes before setContentView, and both come before the message and listener are set,
        // because those look up message_tv and ok_btn in the dialog window, where they exist only
        // after the custom layout is in place.
        mErrorDialog.show();
        mErrorDialog.setContentView(R.layout.dialog_sm_show_error);

        mErrorDialog.setMessageShow(message);
        mErrorDialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mErrorDialog != null && mErrorDialog.isShowing()) {
                    mErrorDialog.dismiss();
                }

                // Confirming any error closes the whole screen, not just the dialog.
                finish();
            }
        });
    }

    /**
     * Uses the same build order as showErrorDialog; confirming here dismisses the dialog and asks
     * the presenter to run paidByXmk again, while cancel only dismisses it.
     */
    private void showMessageDialog(String message) {
        if (mMessageDialog != null && mMessageDialog.isShowing()) {
            mMessageDialog.dismiss();
            mMessageDialog = null;
        }

        mMessageDialog = new MessageDialog(this);
        mMessageDialog.setCanceledOnTouchOutside(false); // 点击周围不能退出
        mMessageDialog.show();
        mMessageDialog.setContentView(R.layout.dialog_sm_show_message);

        mMessageDialog.setMessageShow(message);
        mMessageDialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMessageDialog != null && mMessageDialog.isShowing()) {
                    mMessageDialog.dismiss();
                    // The presenter call sits inside the showing check, so it runs only while the
                    // dialog is open.
                    mSMWeixinPayPresenter.paidByXmk();
                }
            }
        });
    }

    /**
     * Alert dialog whose content comes from a layout set by the caller; its setters find views in
     * that layout, so they must be called after setContentView or the lookups return null.
     */
    class ErrorDialog extends AlertDialog {

        public ErrorDialog(Context context) {
            super(context);
        }

        /**
         * 设置确定按钮的监听
         *
         */
        public void setOkClickListener(View.OnClickListener onClickListener) {
            Button btn = (Button) getWindow().findViewById(R.id.ok_btn);
            btn.setOnClickListener(onClickListener);
        }

        public void setMessageShow(String message) {
            TextView text = (TextView) getWindow().findViewById(R.id.message_tv);
            text.setText(message);
        }

    }

    /**
     * Works like ErrorDialog, but setOkClickListener also wires cancel_btn to only dismiss the
     * dialog.
     */
    class MessageDialog extends AlertDialog {

        public MessageDialog(Context context) {
            super(context);
        }

        /**
         * 设置确定按钮的监听，取消按钮点击后关闭对话框
         *
         */
        public void setOkClickListener(View.OnClickListener onClickListener) {
            Button btn = (Button) getWindow().findViewById(R.id.ok_btn);
            btn.setOnClickListener(onClickListener);
            btn = (Button) getWindow().findViewById(R.id.cancel_btn);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        public void setMessageShow(String message) {
            TextView text = (TextView) getWindow().findViewById(R.id.message_tv);
            text.setText(message);
        }

    }
}
