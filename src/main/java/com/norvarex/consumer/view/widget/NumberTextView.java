/*
 * Same stepper as NumberEditText, but over a read-only TextView: it starts at 1, add increments,
 * reduce stops at 1, and each change goes to the listener if one is set. The buttons parse the
 * text with no guard, so it must always hold an int: Integer.valueOf throws NumberFormatException
 * for text such as "" or "2.5".
 */
package com.norvarex.consumer.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;

/**
 * 输入框数字框改变值得自定义控件
 */
public class NumberTextView extends LinearLayout {

    private Context mContext;
    private TextView etNumber;
    private ImageButton btnAdd;
    private ImageButton btnReduce;

    private View roortView;
    private OnNumberChangeListener mOnNumberChangeListener;

    public NumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Inflated with a null root and then added, so the layout root's XML layout_ attributes
        // are not applied.
        this.roortView = LayoutInflater.from(getContext()).inflate(R.layout.number_textview, null);
        addView(roortView);
        init_widget();
        addListener();
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();


    }

    public void init_widget() {
        etNumber = (TextView) roortView.findViewById(R.id.et_number);
        btnAdd = (ImageButton) roortView.findViewById(R.id.btn_add);
        btnReduce = (ImageButton) roortView.findViewById(R.id.btn_reduce);
        etNumber.setText("1");
    }

    public void addListener() {
        btnAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // At 2147483647 the increment wraps to -2147483648.
                int num = Integer.valueOf(NumberTextView.this.etNumber.getText().toString());
                num++;
                NumberTextView.this.etNumber.setText(Integer.toString(num));
                if (mOnNumberChangeListener != null) {
                    mOnNumberChangeListener.onValueChange(num);
                }
            }
        });

        btnReduce.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int num = Integer.valueOf(NumberTextView.this.etNumber.getText().toString());
                // For example, 3 becomes 2, while 1 stays 1 and the listener is not called.
                if (num > 1) {
                    num--;
                    NumberTextView.this.etNumber.setText(Integer.toString(num));
                    if (mOnNumberChangeListener != null) {
                        mOnNumberChangeListener.onValueChange(num);
                    }
                }
            }
        });
    }

    public String getNum() {
        return etNumber.getText().toString();
    }

    /**
     * Must be given an int string, since the button handlers parse it without a guard; the
     * listener is not notified.
     */
    public void setNumber(String string) {
        etNumber.setText(string);
    }

    public TextView getNumView() {
        return etNumber;
    }

    public void setOnNumberChangeListener(OnNumberChangeListener onNumberChangeListener) {
        this.mOnNumberChangeListener = onNumberChangeListener;
    }

    public interface OnNumberChangeListener {
        public void onValueChange(int value);

    }

}
