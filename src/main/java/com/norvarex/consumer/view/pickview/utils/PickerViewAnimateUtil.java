/*
 * Maps a popup gravity to the slide animation used to show or hide it. Only bottom gravity has
 * animations; every other gravity gets the INVALID value, -1.
 */
package com.norvarex.consumer.view.pickview.utils;

import android.view.Gravity;

import com.norvarex.consumer.R;

public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    /**
     * 根据弹出方向返回进入或退出动画，不支持的方向返回 -1
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
            default:
                return INVALID;
        }
    }
}
