/*
 * Wraps an ArrayList so the wheel can ask for the item count, an item by index, and the index of
 * an item. A null list counts as empty.
 */
package com.norvarex.consumer.view.pickview;

import java.util.ArrayList;

/** 列表滚轮适配器：滚轮显示每一项的 toString() */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    private ArrayList<T> items;

    public ArrayWheelAdapter(ArrayList<T> items) {
        this.items = items;
    }

    /**
     * @param length 预计的最长文字字数；滚轮按实际文字测量，不再需要它
     */
    public ArrayWheelAdapter(ArrayList<T> items, int length) {
        this(items);
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int index) {
        // An index outside 0..count-1, or any index on a null list, gives null instead of
        // throwing.
        if (index >= 0 && index < getItemsCount()) {
            return items.get(index);
        }
        return null;
    }

    @Override
    public int indexOf(T item) {
        return items == null ? -1 : items.indexOf(item);
    }
}
