/*
 * Bottom sheet with one wheel of options and four buttons: submit, cancel, previous and next. The
 * constructor inflates the options layout into the base class's contentContainer and wraps the
 * wheel in WheelOptions, which the setters forward to. onClick reads the wheel's current index and
 * passes it to the listener for the tapped button. Submit then dismisses the sheet. Previous and
 * next leave it open, so the caller can load another list with setPicker.
 */
package com.norvarex.consumer.view.pickview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.pickview.view.BasePickerView;
import com.norvarex.consumer.view.pickview.view.WheelOptions;

import java.util.ArrayList;

/**
 * 单滚轮选项选择器：每次显示一级列表。“确定”回调选中项并关闭，“取消”只关闭，
 * “上一级”“下一级”把当前选中项交给调用方，由调用方换上对应的列表。
 */
public class OptionsPickerView<T> extends BasePickerView implements View.OnClickListener {

    private WheelOptions<T> wheelOptions;
    private TextView tvTitle;
    private OnOptionsSelectListener optionsSelectListener;
    private OnOptionsLastListener optionsLastListener;
    private OnOptionsNextListener optionsNextListener;

    public OptionsPickerView(Context context) {
        super(context);
        // This must come before the findViewById calls below, because those search only inside
        // contentContainer.
        LayoutInflater.from(context).inflate(R.layout.pickerview_options, contentContainer);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.btn_last).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.text);
        // The wheel is looked up inside the optionspicker view of the layout just inflated.
        wheelOptions = new WheelOptions<T>(findViewById(R.id.optionspicker));
    }

    /** 换上一组数据，选中第一项 */
    public void setPicker(ArrayList<T> optionsItems) {
        wheelOptions.setPicker(optionsItems);
    }

    public void setSelectOptions(int option1) {
        wheelOptions.setCurrentItem(option1);
    }

    /** 一次只显示一级，只有 option1 起作用 */
    public void setSelectOptions(int option1, int option2, int option3) {
        setSelectOptions(option1);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setCyclic(boolean cyclic) {
        wheelOptions.setCyclic(cyclic);
    }

    @Override
    public void onClick(View v) {
        // Read before the switch so every branch reports the same index; with no data it is 0.
        int option1 = wheelOptions.getCurrentItem();
        switch (v.getId()) {
            case R.id.btnSubmit:
                if (optionsSelectListener != null) {
                    optionsSelectListener.onOptionsSelect(option1);
                }
                dismiss();
                break;
            case R.id.btn_last:
                if (optionsLastListener != null) {
                    optionsLastListener.onOptionsLast(option1);
                }
                break;
            case R.id.btn_next:
                if (optionsNextListener != null) {
                    optionsNextListener.onOptionsNext(option1);
                }
                break;
            // Of the four buttons registered above, only btnCancel reaches this branch, and it
            // closes the sheet without any callback.
            default:
                dismiss();
                break;
        }
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    public void setOptionsLastListener(OnOptionsLastListener optionsLastListener) {
        this.optionsLastListener = optionsLastListener;
    }

    public void setOptionsNextListener(OnOptionsNextListener optionsNextListener) {
        this.optionsNextListener = optionsNextListener;
    }

    /** 点“确定”时回调 */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1);
    }

    /** 点“上一级”时回调 */
    public interface OnOptionsLastListener {
        void onOptionsLast(int options1);
    }

    /** 点“下一级”时回调 */
    public interface OnOptionsNextListener {
        void onOptionsNext(int options1);
    }
}
