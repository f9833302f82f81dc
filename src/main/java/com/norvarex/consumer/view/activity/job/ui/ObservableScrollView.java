package com.norvarex.consumer.view.activity.job.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.norvarex.consumer.view.activity.job.inter.ObservableScrollable;
import com.norvarex.consumer.view.activity.job.inter.OnScrollChangedCallback;

/**
 * The ScrollView of the employee profile form that tells its screen how far it has scrolled
 * (EmployCompletInfoActivity fades its title bar in with it).
 */
public class ObservableScrollView extends ScrollView implements ObservableScrollable {

    private OnScrollChangedCallback mOnScrollChangedCallback;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            mOnScrollChangedCallback.onScroll(l, t);
        }
    }
}
