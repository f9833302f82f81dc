package com.norvarex.consumer.view.pickview.listener;

/**
 * 滚轮改变时回调
 */
public interface OnItemSelectedListener {
    /**
     * 当滚轮移动时会回调该方法
     * @param index	当前index
     */
    void onItemSelected(int index);
}
