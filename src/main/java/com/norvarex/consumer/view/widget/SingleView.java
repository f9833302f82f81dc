package com.norvarex.consumer.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.DensityUtils;

/**
 * Single-choice row of the points-exchange list: the offer's title on the left and a check box on
 * the right that shows the row's checked state. The row itself takes the taps.
 */
public class SingleView extends LinearLayout implements Checkable {

    private final TextView mTitleView;
    private final CheckBox mCheckBox;
    private double mIntegral;

    public SingleView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dip2px(context, 12);
        setPadding(padding, padding, padding, padding);

        mTitleView = new TextView(context);
        mTitleView.setTextSize(14);
        addView(mTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mCheckBox = new CheckBox(context);
        mCheckBox.setButtonDrawable(R.drawable.checkbox_integral_style);
        mCheckBox.setClickable(false);
        mCheckBox.setFocusable(false);
        addView(mCheckBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /** The points the offer of this row costs. */
    public void setIntegral(double integral) {
        mIntegral = integral;
    }

    @Override
    public void setChecked(boolean checked) {
        mCheckBox.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    @Override
    public void toggle() {
        mCheckBox.toggle();
    }
}
