/*
 * Callback that receives a view's new scroll position as left and top offsets.
 */
package com.norvarex.consumer.view.activity.job.inter;

public interface OnScrollChangedCallback {
    void onScroll(int left, int top);
}
