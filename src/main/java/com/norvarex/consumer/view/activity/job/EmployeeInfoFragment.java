/*
 * Builds a job seeker's profile screen with a head photo, four picker windows (education,
 * experience, salary, city) and four rows of tags. Each tag row pairs a FlowLayout with a list of
 * strings, and loadTagData redraws the row from that list, then appends a trailing button built
 * from the row's tag string. When an EventType message equals one of those tag strings,
 * onEventMainThread opens the matching EmployeeFlowTagView. Its TagConfirmListener then replaces
 * the row's list and redraws the row. The fragment is registered with EventBus in initData and
 * unregistered in onDestroy.
 */
package com.norvarex.consumer.view.activity.job;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.AeraEntity;
import com.norvarex.consumer.model.utils.CircleImageView;
import com.norvarex.consumer.model.utils.DensityUtils;
import com.norvarex.consumer.view.activity.job.ui.EmployeeCityWindow;
import com.norvarex.consumer.view.activity.job.ui.EmployeeEducationWindow;
import com.norvarex.consumer.view.activity.job.ui.EmployeeExperienceWindow;
import com.norvarex.consumer.view.activity.job.ui.EmployeeSalaryWindow;
import com.norvarex.consumer.view.activity.job.viewmodel.FlowTagViewModel;
import com.norvarex.consumer.view.base.EventType;
import com.norvarex.consumer.view.widget.CheckableButton;
import com.norvarex.consumer.view.widget.EmployeeFlowTagView;
import com.norvarex.consumer.view.widget.FlowLayout;
import com.norvarex.consumer.view.widget.PickPhotoView;
import com.norvarex.consumer.xmk.base.BaseFragment;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class EmployeeInfoFragment extends BaseFragment {

    /** 培训经历 */
    public static final String TAG_TRAIN_EXPERIENCE = "_培训经历";
    /**
     * Tag for the self-evaluation row; like the other three, it is passed to the row's tag view,
     * to its trailing button and to TagConfirmListener, and it is the message value
     * onEventMainThread matches.
     */
    public static final String TAG_I_HAVE_EVALUATION = "_自我评价";
    /** 我做过 */
    public static final String TAG_I_HAVE_DO = "_我做过";
    /** 我想做 */
    public static final String TAG_I_WANT = "_我想做";

    /**
     * Each FlowLayout shows the strings of the list declared after it; the lists start empty and
     * change only in TagConfirmListener.onConfirm.
     */
    private FlowLayout mFlowIWant;
    private List<String> mIWantList = new ArrayList<>();
    private FlowLayout mFlowIHaveDo;
    private List<String> mIHaveDoList = new ArrayList<>();
    private FlowLayout mFlowTrainExperience;
    private List<String> mITrainExpList = new ArrayList<>();
    private FlowLayout mFlowIEvaluation;
    private List<String> mIEvaluationList = new ArrayList<>();

    /**
     * Tag picker views, one per row, each built in initViews with that row's tag constant.
     */
    private EmployeeFlowTagView<Object> mIWantView;
    private EmployeeFlowTagView<Object> mITrainView;
    private EmployeeFlowTagView<Object> mIHaveWorkView;
    private EmployeeFlowTagView<Object> mIEvaluationView;
    private ImageView ivTopBack;
    private PickPhotoView<Object> mPickPhotoView;
    private LinearLayout llTopContent;
    private LinearLayout llHead;
    private CircleImageView ivHead;
    private LinearLayout llHighestDegree;
    /**
     * Each picker window is shown by a click on the row field before it, and its callback writes
     * the choice into a TextView inside that row.
     */
    private EmployeeEducationWindow mEducationVindow;
    private LinearLayout llExperience;
    private EmployeeExperienceWindow mExperiencewindow;
    private LinearLayout llSalary;
    private EmployeeSalaryWindow mSalaryWindow;
    private LinearLayout llCity;
    private EmployeeCityWindow mCityWindow;



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_complet_info;
    }

    /**
     * The windows and tag views are created here because initListeners sets their callbacks and
     * would fail on null fields if run first.
     */
    @Override
    protected void initViews(View rootView) {

        ivTopBack =  (ImageView) rootView.findViewById(R.id.iv_top_back);
        mPickPhotoView = new PickPhotoView<>(getActivity());

        llTopContent = (LinearLayout) rootView.findViewById(R.id.ll_top_content);
        llHead = (LinearLayout) rootView.findViewById(R.id.ll_head);
        ivHead = (CircleImageView) rootView.findViewById(R.id.iv_head);
        llHighestDegree = (LinearLayout) rootView.findViewById(R.id.ll_highest_degree);
        mEducationVindow = new EmployeeEducationWindow(getActivity());

        llExperience = (LinearLayout) rootView.findViewById(R.id.ll_experience);
        mExperiencewindow = new EmployeeExperienceWindow(getActivity());
        llSalary = (LinearLayout) rootView.findViewById(R.id.ll_salary);
        mSalaryWindow = new EmployeeSalaryWindow(getActivity());
        llCity = (LinearLayout) rootView.findViewById(R.id.ll_city);
        mCityWindow = new EmployeeCityWindow(getActivity());

        mFlowIWant = (FlowLayout) rootView.findViewById(R.id.flow_i_want);
        mIWantView = new EmployeeFlowTagView<>(getActivity(), TAG_I_WANT);

        mIHaveWorkView = new EmployeeFlowTagView<>(getActivity(), TAG_I_HAVE_DO);
        mFlowIHaveDo = (FlowLayout) rootView.findViewById(R.id.flow_i_have_do);

        mITrainView = new EmployeeFlowTagView<>(getActivity(), TAG_TRAIN_EXPERIENCE);
        mFlowTrainExperience = (FlowLayout) rootView.findViewById(R.id.flow_train_experience);

        mIEvaluationView = new EmployeeFlowTagView<>(getActivity(), TAG_I_HAVE_EVALUATION);
        mFlowIEvaluation = (FlowLayout) rootView.findViewById(R.id.flow_i_evaluation);

        // Measuring ivHead with UNSPECIFIED in both dimensions gives it its natural size, so
        // getMeasuredHeight in the layout listener below has a value. The two specs are identical.
        int specMode = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int length = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ivHead.measure(length, specMode);

        // One-shot listener: it removes itself on the first layout change, so llHead is placed
        // only once.
        llTopContent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                llTopContent.removeOnLayoutChangeListener(this);
                int measuredHeight = ivHead.getMeasuredHeight();
                // Places llHead so that a head of ivHead's height is centred at 30/47 of
                // llTopContent's bottom edge. For example, with bottom 470 and measured height
                // 100, 470*30/47 = 300 and 300 - 50 gives Y 250.
                llHead.setY((int) (bottom*30.0/47.0 - measuredHeight/2.0));
            }
        });

        ViewGroup.LayoutParams layoutParams = llTopContent.getLayoutParams();
        // Sets the top area's height to 47/64 of the screen width. For example, a width of 1080
        // gives 1080*47/64 = 793.125, truncated to 793 px.
        layoutParams.height = (int) (XmnConsumerApplication.screen_width*47.0/64.0);

        // The lists are still empty here, so each row starts with only its trailing tag button.
        loadTagData(mFlowIWant, mIWantList, TAG_I_WANT);
        loadTagData(mFlowIHaveDo, mIHaveDoList, TAG_I_HAVE_DO);
        loadTagData(mFlowTrainExperience, mITrainExpList, TAG_TRAIN_EXPERIENCE);
        loadTagData(mFlowIEvaluation, mIEvaluationList, TAG_I_HAVE_EVALUATION);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy, so events reach onEventMainThread only while
        // the fragment is alive.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initListeners() {
        /* 返回键 */
        ivTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        /* 选择学历 */
        llHighestDegree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEducationVindow.show();
            }
        });

        /* 选择工作经历 */
        llExperience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExperiencewindow.show();
            }
        });
        /* 选择薪资 */
        llSalary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSalaryWindow.show();
            }
        });

        /* 选择期望城市 */
        llCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCityWindow.show();
            }
        });

        /* 选中的学历、经验、薪资和城市显示在各自的行里 */
        mEducationVindow.setEducatinCallBack(new EmployeeEducationWindow.EducationCallback() {
            @Override
            public void education(String education) {
                ((TextView) llHighestDegree.findViewById(R.id.tv_education)).setText(education);
            }
        });
        // Each row looks up its TextView on every callback, so the text lands in whichever view
        // carries that id inside the row.
        mExperiencewindow.setExperienceCallBack(new EmployeeExperienceWindow.ExperienceCallBack() {
            @Override
            public void experience(String experience) {
                ((TextView) llExperience.findViewById(R.id.tv_experience)).setText(experience);
            }
        });
        mSalaryWindow.setSalaryCallBack(new EmployeeSalaryWindow.SalaryCallBack() {
            @Override
            public void salary(String salary) {
                ((TextView) llSalary.findViewById(R.id.tv_salary)).setText(salary);
            }
        });
        mCityWindow.setCityCallBack(new EmployeeCityWindow.CityCallBack() {
            @Override
            public void citySelect(AeraEntity provices, AeraEntity citys) {
                ((TextView) llCity.findViewById(R.id.tv_city)).setText(provices.getAreaNameString() + " " + citys.getAreaNameString());
            }
        });

        /* 选好的标签重画在各自的行里 */
        mIWantView.setOnConfirmClickListener(new TagConfirmListener(mFlowIWant, mIWantList, TAG_I_WANT));
        // Each row gets its own TagConfirmListener bound to that row's layout, list and tag, so
        // confirming one tag view redraws only its own row.
        mIHaveWorkView.setOnConfirmClickListener(new TagConfirmListener(mFlowIHaveDo, mIHaveDoList, TAG_I_HAVE_DO));
        mITrainView.setOnConfirmClickListener(new TagConfirmListener(mFlowTrainExperience, mITrainExpList, TAG_TRAIN_EXPERIENCE));
        mIEvaluationView.setOnConfirmClickListener(new TagConfirmListener(mFlowIEvaluation, mIEvaluationList, TAG_I_HAVE_EVALUATION));

        /* 照相 */
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mPickPhotoView.show();
            }
        });
    }

    /**
     * Clears the row, then adds one unchecked button per string, each wrap-width and 30 dp high
     * with 8 dp left and right margins. Finally it appends a 30x30 dp button for the row tag with
     * only an 8 dp left margin. Because that button is always added last, an empty list still
     * leaves one button in the row.
     */
    private void loadTagData(FlowLayout flowLayout, List<String> tagList, String tag) {
        flowLayout.removeAllViews();
        for (int i = 0; i < tagList.size(); i++) {
            int ranHeight = DensityUtils.dip2px(XmnConsumerApplication.getApplication(), 30);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ranHeight);
            params.setMargins(DensityUtils.dip2px(XmnConsumerApplication.getApplication(), 8),0,DensityUtils.dip2px(XmnConsumerApplication.getApplication(), 8), 0);
            CheckableButton flowButton = CheckableButton.createFlowButton(tagList.get(i), false, false);
            flowLayout.addView(flowButton, params);
        }
        int ranHeight = DensityUtils.dip2px(XmnConsumerApplication.getApplication(), 30);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ranHeight, ranHeight);
        int margin = DensityUtils.dip2px(XmnConsumerApplication.getApplication(), 8);
        params.setMargins(margin,0,0,0);
        CheckableButton flowButton = CheckableButton.createFlowButton(tag, true, true);
        flowLayout.addView(flowButton, params);
    }

    /** The photo picked for the head: 1 taken by the camera, 2 from the gallery, both cropped, 3 the cropped one. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results stop here, so backing out of the camera, gallery or crop
        // leaves the current head image.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            mPickPhotoView.startPhotoZoom(Uri.fromFile(new File(PickPhotoView.photoPath + PickPhotoView.tempimage)));
        }
        // The gallery's Uri comes from the result intent, so a null intent is skipped rather than
        // dereferenced.
        if (requestCode == 2 && data != null) {
            mPickPhotoView.startPhotoZoom(data.getData());
        }
        if (requestCode == 3) {
            ivHead.setImageBitmap(mPickPhotoView.getLoacalBitmap());
        }
    }

    /** A row's trailing button posts its tag on EventBus; the matching tag view opens. */
    public void onEventMainThread(EventType event) {
        // equals is called on the constant, so a null message does not throw, and any message
        // matching none of the four tags is ignored.
        if (TAG_I_WANT.equals(event.getMsg())) {
            mIWantView.show();
        } else if (TAG_I_HAVE_DO.equals(event.getMsg())) {
            mIHaveWorkView.show();
        } else if (TAG_TRAIN_EXPERIENCE.equals(event.getMsg())) {
            mITrainView.show();
        } else if (TAG_I_HAVE_EVALUATION.equals(event.getMsg())) {
            mIEvaluationView.show();
        }
    }

    /**
     * Applies a confirmed tag selection to one row by updating its shared list and redrawing its
     * FlowLayout.
     */
    private class TagConfirmListener implements EmployeeFlowTagView.OnConfirmClickListener {
        private final FlowLayout mFlowLayout;
        private final List<String> mTagList;
        private final String mTag;

        private TagConfirmListener(FlowLayout flowLayout, List<String> tagList, String tag) {
            mFlowLayout = flowLayout;
            mTagList = tagList;
            mTag = tag;
        }

        @Override
        public void onConfirm(LinkedList<FlowTagViewModel> dataList) {
            // Clearing first makes the list mirror the confirmed selection exactly, in the order
            // of dataList, with duplicates kept. An empty dataList leaves only the trailing button
            // after the redraw.
            mTagList.clear();
            for (FlowTagViewModel tag : dataList) {
                mTagList.add(tag.getName());
            }
            loadTagData(mFlowLayout, mTagList, mTag);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initData.
        EventBus.getDefault().unregister(this);
    }
}
