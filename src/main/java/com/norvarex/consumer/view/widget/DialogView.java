/*
 * Shows and hides one reusable wait dialog with a spinning progress image, and can dismiss a
 * separate enter dialog. Each show method builds the dialog on its first call: it inflates
 * view_dialog_wait, sets the width to two thirds of the screen and starts the spin through the
 * handler. Later calls show the same instance again and restart the spin. The handler keeps
 * rotating progerssImageView by reposting its message while the dialog is showing and the Activity
 * is not finishing. The context must be an Activity, because it is cast to one for inflation and
 * for the finishing check.
 */
package com.norvarex.consumer.view.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;

/***
 * @description 页面弹框
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class DialogView {
    private Dialog enterDialog;
    // One dialog instance is shared by all three show methods. Whichever method creates it first
    // fixes its style, cancelability and text. Later calls only show it again, except that the
    // content variant also updates cancelability and text.
    private Dialog waitProgerssDialog;
    private Context context;
    // The image the handler rotates. It is set only when the dialog is first built, so it belongs
    // to whichever layout was inflated then.
    private ImageView progerssImageView;
    public DialogView(Context context) {
        super();
        this.context = context;
    }
    /**
     * @description 显示等待框
     */
    public void showWaitProgerssDialog(boolean cancel) {
        if (waitProgerssDialog == null) {
            waitProgerssDialog = new Dialog(context, R.style.my_dialog);
            waitProgerssDialog.getWindow().setWindowAnimations(R.style.dialogAnimation);
            waitProgerssDialog.setCancelable(cancel);
            waitProgerssDialog.show();
            View view = ((Activity) context).getLayoutInflater().inflate(R.layout.view_dialog_wait, null);
            waitProgerssDialog.getWindow().setContentView(view);
            progerssImageView = ((ImageView) view.findViewById(R.id.imageview_wait_progress));
            // Starts a self-repeating rotation. The handler posts message 10086 to itself again on
            // every run while the dialog is showing.
            handler.sendEmptyMessage(10086);
            // Multiplying before dividing keeps integer precision, so a width of 1080 gives 2160 /
            // 3 = 720 and 1081 gives 2162 / 3 = 720.
            WindowManager.LayoutParams params = waitProgerssDialog.getWindow().getAttributes();
            params.width = XmnConsumerApplication.metrics.widthPixels* 2/3;
            waitProgerssDialog.getWindow().setAttributes(params);
        } else {
            try {
                waitProgerssDialog.show();
                // Pending messages are removed first so that only one repost chain runs. Without
                // this, a delayed message still queued plus the new one would start two chains,
                // and both would keep reposting.
                handler.removeMessages(10086);
                handler.sendEmptyMessage(10086);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * webview等待框
     */
    public void showWbWaitProgerssDialog() {
        if (waitProgerssDialog == null) {
            // This variant uses the webview_dialog style, sets no window animation, is always
            // cancelable and shows its text in black. These hold only if this call is the one that
            // creates the shared instance.
            waitProgerssDialog = new Dialog(context, R.style.webview_dialog);
            waitProgerssDialog.setCancelable(true);
            waitProgerssDialog.show();
            View view = ((Activity) context).getLayoutInflater().inflate(R.layout.view_dialog_wait, null);
            TextView pontentView=((TextView) view.findViewById(R.id.textview_progerss_content));
                pontentView.setTextColor(context.getResources().getColor(R.color.black));
            waitProgerssDialog.getWindow().setContentView(view);
            progerssImageView = ((ImageView) view.findViewById(R.id.imageview_wait_progress));
            handler.sendEmptyMessage(10086);
            WindowManager.LayoutParams params = waitProgerssDialog.getWindow().getAttributes();
            params.width = XmnConsumerApplication.metrics.widthPixels*2/3;
            waitProgerssDialog.getWindow().setAttributes(params);
        } else {
            try {
                waitProgerssDialog.show();
                handler.removeMessages(10086);
                handler.sendEmptyMessage(10086);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @description 显示等待框
     */
    public void showWaitProgerssDialog(boolean cancel,String content) {
        if (waitProgerssDialog == null) {
            waitProgerssDialog = new Dialog(context, R.style.my_dialog);
            waitProgerssDialog.getWindow().setWindowAnimations(R.style.dialogAnimation);
            waitProgerssDialog.setCancelable(cancel);
            waitProgerssDialog.show();
            View view = ((Activity) context).getLayoutInflater().inflate(R.layout.view_dialog_wait, null);
            waitProgerssDialog.getWindow().setContentView(view);
            progerssImageView = ((ImageView) view.findViewById(R.id.imageview_wait_progress));
            ((TextView) view.findViewById(R.id.textview_progerss_content)).setText(content);
            handler.sendEmptyMessage(10086);
            WindowManager.LayoutParams params = waitProgerssDialog.getWindow().getAttributes();
            params.width = XmnConsumerApplication.metrics.widthPixels*2/3;
            waitProgerssDialog.getWindow().setAttributes(params);
        } else {
            // On reuse, only this variant updates cancelability and text. findViewById on the
            // dialog finds the text view in the content set when the dialog was first built.
            waitProgerssDialog.setCancelable(cancel);
            ((TextView) waitProgerssDialog.findViewById(R.id.textview_progerss_content)).setText(content);
            try {
                waitProgerssDialog.show();
                handler.removeMessages(10086);
                handler.sendEmptyMessage(10086);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * @description 隐藏等待框
     */
    public void dimissWaitDialog() {
        // Dismissing keeps the instance, so a later show call reuses it.
        if (waitProgerssDialog != null) {
            waitProgerssDialog.dismiss();
        }
        // This runs even when the dialog is null, so any queued spin message is dropped at once
        // instead of waiting for the handler's isShowing check.
        handler.removeMessages(10086);
    }
    /**
     * 隐藏进入对话框
     */
    public void dismissEnterDialog() {
        if (enterDialog != null) {
            enterDialog.dismiss();
        }
    }
    // A Handler made without a Looper binds to the constructing thread's looper, so DialogView
    // must be created on a thread that has one, normally the main thread.
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 10086:
                    // Passing 1 as the pivot type means Animation.RELATIVE_TO_SELF, so 0.5f on
                    // both axes spins the image about its own centre.
                    Animation anim = new RotateAnimation(0, 360, 1, 0.5f, 1, 0.5f);
                    anim.setDuration(300);// 设置动画显示时间
                    progerssImageView.startAnimation(anim);
                    // While the dialog shows, reposted after 290 ms, slightly less than the 300 ms
                    // turn, so the next turn starts before the last one ends and the spin shows no pause.
                    if (waitProgerssDialog != null && waitProgerssDialog.isShowing()
                            && !((Activity) context).isFinishing()) {
                        handler.sendEmptyMessageDelayed(10086, 290);
                    }
                    break;
            }
        };
    };
}
