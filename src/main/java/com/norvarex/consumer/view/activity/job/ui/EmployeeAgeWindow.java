/*
 * Bottom picker window with one wheel of ages, listed as strings. The current wheel choice is
 * tracked in a field. When confirm is tapped, that value goes to the registered AgeCallBack. Any
 * click on cancel or confirm closes the window.
 */
package com.norvarex.consumer.view.activity.job.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.pickview.ArrayWheelAdapter;
import com.norvarex.consumer.view.pickview.lib.WheelView;
import com.norvarex.consumer.view.pickview.listener.OnItemSelectedListener;
import com.norvarex.consumer.view.pickview.view.BasePickerView;
import com.norvarex.consumer.view.pickview.view.WheelOptions;

import java.util.ArrayList;

public class EmployeeAgeWindow extends BasePickerView implements View.OnClickListener {
    private Activity mContext;
    private WheelOptions wheelOptions;
    private WheelView options1;
    private WheelView options2;

    private ImageView ivCancel;
    private ImageView ivConfirm;

    /**
     * Holds the age currently shown by the wheel. It starts as the first entry, so confirming
     * without scrolling yields "16".
     */
    private String age;
    private ArrayList<String> ageList;


    private AgeCallBack mAgeCallBack;

    public void setAgeCallBack(AgeCallBack ageCallBack) {
        this.mAgeCallBack = ageCallBack;
    }

    public EmployeeAgeWindow(Activity context) {
        super(context);
        this.mContext = context;
        setCancelable(true);
        initAgeLayout();

    }

    private void initAgeLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_employee_age, contentContainer);
        ivCancel = (ImageView) findViewById(R.id.iv_cancel);
        ivCancel.setOnClickListener(this);
        ivConfirm = (ImageView) findViewById(R.id.iv_confirm);
        ivConfirm.setOnClickListener(this);

        findViewById(R.id.optionspicker);
        options1 = (WheelView) findViewById(R.id.options1);

        ageList = new ArrayList<String>();
        // Builds 64 entries, from "16" to "79". The upper bound 80 is excluded.
        for (int i = 16; i < 80; i++) {
            ageList.add(i + "");
        }

        age=ageList.get(0);

        options1.setAdapter(new ArrayWheelAdapter<>(ageList, 4));
        options1.setCyclic(false);
        options1.setCurrentItem(0);
        options1.setTextSize(22f);
        options1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
               // The index from the wheel selects into the same list given to the adapter, so it
               // stays in range.
               age=ageList.get(index);
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Only confirm calls the callback, which must be set by then. Cancel or any other click
        // just falls through to dismiss.
        switch (v.getId()){
            case R.id.iv_confirm:
                mAgeCallBack.ageAgeSelect(age);
                break;

        }
        dismiss();
    }

    public interface AgeCallBack {
        void ageAgeSelect(String age);
    }
}
