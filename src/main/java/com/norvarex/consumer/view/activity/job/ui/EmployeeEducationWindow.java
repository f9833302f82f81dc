/*
 * Bottom window offering five education levels as tappable text rows. Tapping a row sends that
 * level's localized string to the registered EducationCallback and closes the window. The cancel
 * and confirm icons only close it, so the choice is made by the row tap, not by confirm.
 */
package com.norvarex.consumer.view.activity.job.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.pickview.view.BasePickerView;

public class EmployeeEducationWindow extends BasePickerView implements View.OnClickListener {

    private Activity mContext;

    private ImageView ivCancel;
    private ImageView ivConfirm;

    private EducationCallback mEducationCallback; // 学历回调


    public EmployeeEducationWindow(Activity context) {
        super(context);
        this.mContext = context;
        setCancelable(true);
        initEducationView();

    }

    public void setEducatinCallBack(EducationCallback educatinCallback) {
        this.mEducationCallback = educatinCallback;
    }

    // 学历
    private void initEducationView() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_employee_education, contentContainer);

        ivCancel = (ImageView) findViewById(R.id.iv_cancel);
        ivCancel.setOnClickListener(this);

        ivConfirm = (ImageView) findViewById(R.id.iv_confirm);
        ivConfirm.setOnClickListener(this);

        TextView tvEducationPrimary = (TextView) findViewById(R.id.tv_education_primary);
        // Each row's listener holds its own label, read from string resources when the window is
        // built. Its onClick does not need to look at which view was tapped.
        tvEducationPrimary.setOnClickListener(new EducationClickListener(mContext.getString(R.string.education_primary)));

        TextView tvEducationMiddle = (TextView) findViewById(R.id.tv_education_middle);
        tvEducationMiddle.setOnClickListener(new EducationClickListener(mContext.getString(R.string.education_middle)));

        TextView tv_EducationJunior = (TextView) findViewById(R.id.tv_education_junior);
        tv_EducationJunior.setOnClickListener(new EducationClickListener(mContext.getString(R.string.education_junior)));

        TextView tvEducationUndergraduate = (TextView) findViewById(R.id.tv_education_undergraduate);
        tvEducationUndergraduate.setOnClickListener(new EducationClickListener(mContext.getString(R.string.education_undergraduate)));

        TextView tvEducationGraduate = (TextView) findViewById(R.id.tv_education_graduate);
        tvEducationGraduate.setOnClickListener(new EducationClickListener(mContext.getString(R.string.education_graduate)));

    }

    @Override
    public void onClick(View v) {

        // The switch has no cases, so cancel and confirm both just dismiss without calling the
        // callback.
        switch (v.getId()) {
        }
        dismiss();

    }

    /**
     * One listener per row. It sends the stored label, then closes the window.
     */
    private class EducationClickListener implements View.OnClickListener {

        private String mEducationInfo;

        private EducationClickListener(String educationInformation) {
            this.mEducationInfo = educationInformation;
        }

        @Override
        public void onClick(View v) {
            // setEducatinCallBack must have been called before a row is tapped; the callback is
            // called without a null check.
            mEducationCallback.education(mEducationInfo);
            dismiss();
        }
    }

    public interface EducationCallback {
        void education(String education);
    }
}
