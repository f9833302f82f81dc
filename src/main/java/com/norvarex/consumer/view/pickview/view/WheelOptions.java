/*
 * Finds the wheel with id options1 inside the given view and passes list, looping and selection
 * calls straight to it.
 */
package com.norvarex.consumer.view.pickview.view;

import android.view.View;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.pickview.ArrayWheelAdapter;
import com.norvarex.consumer.view.pickview.lib.WheelView;

import java.util.ArrayList;

/**
 * 选项选择器里的滚轮（view 中的 R.id.options1）与它显示的列表。
 */
public class WheelOptions<T> {

    private WheelView wvOption1;

    public WheelOptions(View view) {
        wvOption1 = (WheelView) view.findViewById(R.id.options1);
    }

    /** 换一组数据，选中第一项 */
    public void setPicker(ArrayList<T> optionsItems) {
        // Each call builds a new adapter. WheelView.setAdapter then resets the selection to the
        // first item without calling its listener.
        wvOption1.setAdapter(new ArrayWheelAdapter<T>(optionsItems));
    }

    public void setCyclic(boolean cyclic) {
        wvOption1.setCyclic(cyclic);
    }

    public void setCurrentItem(int option1) {
        wvOption1.setCurrentItem(option1);
    }

    public int getCurrentItem() {
        return wvOption1.getCurrentItem();
    }
}
