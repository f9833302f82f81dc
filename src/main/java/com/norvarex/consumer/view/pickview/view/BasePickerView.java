/*
 * Bottom-sheet overlay added directly to an Activity's content view instead of a Dialog window.
 * The constructor inflates the overlay without attaching it and loads slide-in and slide-out
 * animations; subclasses inflate their own layout into contentContainer. show() attaches the
 * overlay and animates the container in. dismiss() animates it out and removes the overlay only
 * after the animation's duration; the dismissing flag keeps a second dismiss from queueing another
 * removal.
 */
package com.norvarex.consumer.view.pickview.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.pickview.utils.PickerViewAnimateUtil;

/**
 * 底部弹出框的基类：盖在 Activity 内容之上的一层半透明背景，底部是 contentContainer，
 * 子类把自己的布局放进 contentContainer；show() 从底部滑入，dismiss() 滑出后移除。
 */
public class BasePickerView {

    protected ViewGroup contentContainer;
    private Context context;
    /** Activity 的内容区，弹出框加在它上面 */
    private ViewGroup decorView;
    /** 整个弹出层，即 outmost_container */
    private ViewGroup rootView;
    private Animation inAnim;
    private Animation outAnim;
    private boolean dismissing;

    private final Runnable removeRunnable = new Runnable() {
        @Override
        public void run() {
            decorView.removeView(rootView);
            dismissing = false;
        }
    };

    /** 点到内容区外面时关闭 */
    private final View.OnTouchListener onCancelableTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dismiss();
            }
            // Returning false lets the touch go on to normal handling after the dismiss has
            // started.
            return false;
        }
    };

    public BasePickerView(Context context) {
        this.context = context;
        // The cast requires the Context to be an Activity; any other Context throws
        // ClassCastException here.
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView()
                .findViewById(android.R.id.content);
        // Passing decorView with attachToRoot false gives the overlay layout params for that
        // parent without adding it yet.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_basepickerview, decorView, false);
        contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
        // 内容区自己消费触摸，点在里面不会传到外层而关闭
        contentContainer.setClickable(true);
        inAnim = AnimationUtils.loadAnimation(context,
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true));
        outAnim = AnimationUtils.loadAnimation(context,
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));
    }

    /** 在子类放进 contentContainer 的布局里查找 */
    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    /** 为 true 时点击内容区以外的地方关闭 */
    public void setCancelable(boolean isCancelable) {
        rootView.findViewById(R.id.outmost_container)
                .setOnTouchListener(isCancelable ? onCancelableTouchListener : null);
    }

    /** 外层背景颜色，colorRes 为颜色资源 */
    public void setBgcolor(int colorRes) {
        rootView.findViewById(R.id.outmost_container)
                .setBackgroundColor(context.getResources().getColor(colorRes));
    }

    public void show() {
        // Already attached, because it is either showing or still sliding out. A show() during the
        // slide-out is ignored, and the pending removal still takes the overlay away.
        if (rootView.getParent() != null) {
            return;
        }
        decorView.addView(rootView);
        contentContainer.startAnimation(inAnim);
    }

    /** 播放滑出动画，动画结束时移除弹出层 */
    public void dismiss() {
        // Ignored while a removal is pending or when not shown, so at most one removal is posted
        // per show.
        if (dismissing || rootView.getParent() == null) {
            return;
        }
        dismissing = true;
        contentContainer.startAnimation(outAnim);
        // The removal is timed to the animation's duration rather than to an animation listener.
        decorView.postDelayed(removeRunnable, outAnim.getDuration());
    }
}
