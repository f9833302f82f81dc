/*
 * Quantity stepper: an editable number field that starts at 1, with add and reduce buttons. Each
 * button parses the field, steps the value, writes it back and passes the new value to the
 * OnNumberChangeListener if one is set. Reduce never goes below 1. Text typed by hand or set
 * through setNumber is not reported to the listener; it is only read on the next button click.
 */
package com.norvarex.consumer.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.norvarex.consumer.R;

/**
 * 输入框数字框改变值得自定义控件
 */
public class NumberEditText extends LinearLayout {

    private Context mContext;
    private EditText etNumber;
    private ImageButton btnAdd;
    private ImageButton btnReduce;
    private View roortView;
    private OnNumberChangeListener mOnNumberChangeListener;
    /**
     * Input method service, obtained in init_widget and used to show and hide the soft keyboard
     * for the number field.
     */
    private InputMethodManager imm;

    public NumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Inflated with a null root and then added, so the layout root's XML layout_ attributes
        // are not applied and it gets this LinearLayout's default params.
        this.roortView = LayoutInflater.from(getContext()).inflate(R.layout.number_edittext, null);
        addView(roortView);
        init_widget();
        addListener();
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();


    }

    public void init_widget() {
        etNumber = (EditText) roortView.findViewById(R.id.et_number);
        btnAdd = (ImageButton) roortView.findViewById(R.id.btn_add);
        btnReduce = (ImageButton) roortView.findViewById(R.id.btn_reduce);
        etNumber.setText("1");
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInputFromInputMethod(etNumber.getWindowToken(), 0);
    }

    public void addListener() {
        btnAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Empty text makes the click do nothing.
                if (!NumberEditText.this.etNumber.getText().toString().equals("")) {
                    // Text that is not an int, such as "1.5" or a value above 2147483647, is
                    // ignored. At 2147483647, num++ wraps to -2147483648.
                    int num;
                    try {
                        num = Integer.valueOf(NumberEditText.this.etNumber.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    num++;
                    NumberEditText.this.etNumber.setText(Integer.toString(num));
                    if (mOnNumberChangeListener != null) {
                        mOnNumberChangeListener.onValueChange(num);
                    }
                }
            }
        });

        btnReduce.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty or non-int text leaves the value unchanged, as for the add button.
                if (!NumberEditText.this.etNumber.getText().toString().equals("")) {
                    int num;
                    try {
                        num = Integer.valueOf(NumberEditText.this.etNumber.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Values of 1 or less are left as they are with no callback: "1" stays 1,
                    // while "5" becomes 4 and is reported.
                    if (num > 1) {
                        num--;
                        NumberEditText.this.etNumber.setText(Integer.toString(num));
                        if (mOnNumberChangeListener != null) {
                            mOnNumberChangeListener.onValueChange(num);
                        }
                    }
                }
            }
        });
    }

    private void closeKeyboard() {
        imm.hideSoftInputFromWindow(etNumber.getWindowToken(), 0);
    }

    /**
     * Returns the raw text, which may be empty or not a number after typing.
     */
    public String getNum() {
        return etNumber.getText().toString();
    }

    /**
     * Neither checks the string nor notifies the listener.
     */
    public void setNumber(String string) {
        etNumber.setText(string);
    }

    public EditText getNumView() {
        return etNumber;
    }

    public void setOnNumberChangeListener(OnNumberChangeListener onNumberChangeListener) {
        this.mOnNumberChangeListener = onNumberChangeListener;
    }

    public interface OnNumberChangeListener {
        public void onValueChange(int value);

    }

}
