/*
 * Shows a picker popup with fixed salary rows; tapping a row sends that row's label, read from
 * string resources, to the SalaryCallBack and then closes the popup. The layout is inflated into
 * the picker's content area in the constructor, so the rows and buttons are wired before the popup
 * can be shown. The cancel and confirm images only close it, so a value is reported solely through
 * a row tap.
 */
package com.norvarex.consumer.view.activity.job.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.pickview.view.BasePickerView;

public class EmployeeSalaryWindow extends BasePickerView implements View.OnClickListener {
    private Activity mContext;
    private ImageView ivCancel;
    private ImageView ivConfirm;
    /**
     * Null until setSalaryCallBack is called; it has to be set before any row is tapped, because
     * SalaryListener calls it directly.
     */
    private SalaryCallBack mSalaryCallBack;

    public interface SalaryCallBack {
        public void salary(String salary);
    }


    public EmployeeSalaryWindow(Activity context) {
        super(context);
        this.mContext = context;
        setCancelable(true);
        initSalary();
    }


    public void setSalaryCallBack(SalaryCallBack salaryCallBack) {
        this.mSalaryCallBack = salaryCallBack;
    }

    private void initSalary() {
        // Inflation must come before the findViewById lookups below, which search the picker's
        // view tree for the rows and buttons.
        LayoutInflater.from(mContext).inflate(R.layout.layout_employee_salary, contentContainer);

        TextView tvDiscussPersonally = (TextView) findViewById(R.id.tv_discuss_personally);
        // The value sent is the resolved resource string, fixed when the listener is made, not the
        // row's current on-screen text.
        tvDiscussPersonally.setOnClickListener(new SalaryListener(mContext.getString(R.string.discuss_personally)));
        TextView tvDownThousand = (TextView) findViewById(R.id.tv_down_thousand);
        tvDownThousand.setOnClickListener(new SalaryListener(mContext.getString(R.string.down_thousand)));
        TextView tvThreeThousand = (TextView) findViewById(R.id.tv_three_thousand);
        tvThreeThousand.setOnClickListener(new SalaryListener(mContext.getString(R.string.three_thousand)));
        TextView tvFiveThousand = (TextView) findViewById(R.id.tv_five_thousand);
        tvFiveThousand.setOnClickListener(new SalaryListener(mContext.getString(R.string.five_thousand)));
        TextView tvEightThousand = (TextView) findViewById(R.id.tv_eight_thousand);
        tvEightThousand.setOnClickListener(new SalaryListener(mContext.getString(R.string.eight_thousand)));
        TextView tvTenThousand = (TextView) findViewById(R.id.tv_ten_thousand);
        tvTenThousand.setOnClickListener(new SalaryListener(mContext.getString(R.string.ten_thousand)));

        ivCancel = (ImageView) findViewById(R.id.iv_cancel);
        ivCancel.setOnClickListener(this);
        ivConfirm = (ImageView) findViewById(R.id.iv_confirm);
        ivConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both cases are empty, so either button ends at the dismiss below without reporting a
        // value.
        switch (v.getId()) {
            case R.id.iv_cancel:

                break;
            case R.id.iv_confirm:

                break;
        }
        dismiss();
    }

    private class SalaryListener implements View.OnClickListener {
        private String mSalary;

        public SalaryListener(String salary) {
            this.mSalary = salary;
        }

        @Override
        public void onClick(View v) {
            // The label is reported before the popup closes, so the callback runs while the window
            // is still showing.
            mSalaryCallBack.salary(mSalary);
            dismiss();
        }
    }
}
