/*
 * Base for self-drawn views that keeps the Context passed at construction for subclasses. It has
 * only the three-argument constructor.
 */
package com.norvarex.consumer.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自绘控件的基类：保存构造时的 Context
 */
public class BaseView extends View {

    protected Context context;

    public BaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }
}
