package com.norvarex.consumer.view.pickview.listener;

/**
 * 弹窗消失时回调
 */
public interface OnDismissListener {
    /**
     * 弹窗消失时回调该方法
     * @param o
     */
    public void onDismiss(Object o);
}
