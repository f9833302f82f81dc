package com.norvarex.consumer.view.pickview;

/**	滚轮适配器 */
public interface WheelAdapter<T> {
    /**
     * 获取item数量
     * @return
     */
    int getItemsCount();

    /**
     * 获取item
     * @param index	当前item的位置
     * @return
     */
    T getItem(int index);

    /**
     * 获取传入的对象在数据中的位置
     * @param item	传入的对象
     * @return	当对象不存在时则返回-1 反之则返回位置
     */
    int indexOf(T item);
}
