/*
 * Shows the integers minValue..maxValue as wheel items without storing them, so item i is minValue
 * + i.
 */
package com.norvarex.consumer.view.pickview;

/** 数字滚轮适配器：依次显示 minValue 到 maxValue（含两端） */
public class NumericWheelAdapter implements WheelAdapter<Integer> {

    private int minValue;
    private int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        // For 1..12 this is 12 - 1 + 1 = 12 items.
        return maxValue - minValue + 1;
    }

    @Override
    public Integer getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return minValue + index;
        }
        // An index out of range gives 0 rather than null.
        return 0;
    }

    @Override
    public int indexOf(Integer item) {
        // Null and values outside the range give -1. Otherwise, with minValue 1, the value 5 maps
        // back to index 4.
        if (item == null || item < minValue || item > maxValue) {
            return -1;
        }
        return item - minValue;
    }
}
