/*
 * Bottom window listing five work experience ranges as tappable text rows. Tapping a row sends
 * that range's localized string to the registered ExperienceCallBack and closes the window. The
 * cancel and confirm icons only close it.
 */
package com.norvarex.consumer.view.activity.job.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.pickview.view.BasePickerView;

public class EmployeeExperienceWindow extends BasePickerView implements View.OnClickListener{
    private Activity mContext;
    private ExperienceCallBack mExperienceCallBack;
    private ImageView ivCancel;
    private ImageView ivConfirm;

    public EmployeeExperienceWindow(Activity context) {
        super(context);
        this.mContext = context;
        setCancelable(true);
        initExperience();

    }

    private void initExperience() {

        LayoutInflater.from(mContext).inflate(R.layout.layout_employee_experience, contentContainer);

        TextView tvUnlimited = (TextView) findViewById(R.id.tv_unlimited);
        // Each row gets a listener holding its label from string resources, so the click handler
        // sends it without looking at the view.
        tvUnlimited.setOnClickListener(new ExperienceListener(mContext.getString(R.string.experie_unlimited)));

        TextView tvOneToThree = (TextView) findViewById(R.id.tv_one_to_three);
        tvOneToThree.setOnClickListener(new ExperienceListener(mContext.getString(R.string.experie_one_to_three)));

        TextView tvThreeToFive = (TextView) findViewById(R.id.tv_three_to_five);
        tvThreeToFive.setOnClickListener(new ExperienceListener(mContext.getString(R.string.experie_three_to_five)));

        TextView tvFiveToTen = (TextView) findViewById(R.id.tv_five_to_ten);
        tvFiveToTen.setOnClickListener(new ExperienceListener(mContext.getString(R.string.experie_five_to_ten)));

        TextView tMmorethanTen = (TextView) findViewById(R.id.tv_morethan_ten);
        tMmorethanTen.setOnClickListener(new ExperienceListener(mContext.getString(R.string.experie_morethan_ten)));

        ivCancel = (ImageView) findViewById(R.id.iv_cancel);
        ivCancel.setOnClickListener(this);

        ivConfirm = (ImageView) findViewById(R.id.iv_confirm);
        ivConfirm.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // With no specific cases, every click on cancel or confirm goes to default and just
        // dismisses.
        switch (v.getId()) {

            default:
                dismiss();
                break;
        }

    }
    public void setExperienceCallBack(ExperienceCallBack experienceCallBack) {
        this.mExperienceCallBack = experienceCallBack;
    }

    public interface ExperienceCallBack {
        void experience(String experience);
    }

    /**
     * Sends its fixed label to the callback and then closes the window. setExperienceCallBack must
     * be called first, since the callback is used without a null check.
     */
    private class ExperienceListener implements View.OnClickListener {
        private String mExperience;

        public ExperienceListener(String experienceInfo) {
            this.mExperience = experienceInfo;
        }
        @Override
        public void onClick(View v) {
            mExperienceCallBack.experience(mExperience);
            dismiss();
        }
    }
}
