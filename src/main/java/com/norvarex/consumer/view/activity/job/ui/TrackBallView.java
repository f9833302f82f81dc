package com.norvarex.consumer.view.activity.job.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * Flies a ball view from a tapped position into the shop car view ("add to cart" animation) and
 * then tells the screen to refresh its cart count.
 */
public class TrackBallView {

    private static final long DURATION = 500;

    private ShopCarNumCallBack mShopCarNumCallBack;

    public interface ShopCarNumCallBack {
        void updateNum();
    }

    public void setShopCarNumCallBack(ShopCarNumCallBack shopCarNumCallBack) {
        mShopCarNumCallBack = shopCarNumCallBack;
    }

    /**
     * Puts the ball at startLocation (window coordinates) on a transparent layer above the
     * activity's content and moves it to the centre of endView: x linearly, y accelerating, so the
     * path bends downwards. The layer is removed when the ball arrives.
     */
    public void setAnim(Activity activity, final View ball, int[] startLocation, View endView) {
        final ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        final FrameLayout animLayout = new FrameLayout(activity);
        animLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = startLocation[0];
        lp.topMargin = startLocation[1];
        animLayout.addView(ball, lp);

        int[] endLocation = new int[2];
        endView.getLocationInWindow(endLocation);
        int endX = endLocation[0] + endView.getWidth() / 2 - startLocation[0];
        int endY = endLocation[1] + endView.getHeight() / 2 - startLocation[1];

        TranslateAnimation translateX = new TranslateAnimation(0, endX, 0, 0);
        translateX.setInterpolator(new LinearInterpolator());
        TranslateAnimation translateY = new TranslateAnimation(0, 0, 0, endY);
        translateY.setInterpolator(new AccelerateInterpolator());

        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateY);
        set.addAnimation(translateX);
        set.setDuration(DURATION);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ball.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ball.setVisibility(View.GONE);
                // Removing views during the draw pass that ends the animation is not allowed.
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        rootView.removeView(animLayout);
                    }
                });
                if (mShopCarNumCallBack != null) {
                    mShopCarNumCallBack.updateNum();
                }
            }
        });
        ball.startAnimation(set);
    }
}
