/*
 * A picker-style pop-up that lays out tags as checkable buttons in a flow layout and reports which
 * ones were checked. The constructor fills a built-in list of fourteen tags, inflates the layout
 * into contentContainer, then builds one button per entry through setTagData. setTagData can later
 * swap in another list. On confirm, onClick walks the buttons in order and collects the entries
 * whose button is checked. It passes them to the listener and shows them in a toast, and every
 * click then dismisses the view.
 */
package com.norvarex.consumer.view.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.DensityUtils;
import com.norvarex.consumer.view.activity.job.viewmodel.FlowTagViewModel;
import com.norvarex.consumer.view.pickview.view.BasePickerView;

import java.util.LinkedList;

/**
 * 流式布局服务员标签View
 *
 */
public class EmployeeFlowTagView<T> extends BasePickerView implements View.OnClickListener{

    /**
     * 取消按钮
     */
    private ImageView ivCancel;
    /**
     * 确定按钮
     */
    private ImageView ivConfirm;
    /**
     * 标题
     */
    private String mTitle;


    private FlowLayout mFlowLayout;

    /**
     * Tag list filled in the constructor or replaced by setTagData. Entry i pairs with child view i of mFlowLayout, and
     * onClick relies on that.
     */
    private LinkedList<FlowTagViewModel> mDataList = new LinkedList<FlowTagViewModel>();//数据源

    private Activity mContext;

    public EmployeeFlowTagView(Activity context, String title) {
        super(context);
        mContext = context;
        mTitle = title;
        setCancelable(true);
        mDataList.add(new FlowTagViewModel("0","服务员a"));
        mDataList.add(new FlowTagViewModel("1","店长a"));
        mDataList.add(new FlowTagViewModel("2","厨师a"));
        mDataList.add(new FlowTagViewModel("3","大经理"));
        mDataList.add(new FlowTagViewModel("4","咖啡b"));
        mDataList.add(new FlowTagViewModel("5","前台收银b"));
        mDataList.add(new FlowTagViewModel("6","调酒师bbbb"));
        mDataList.add(new FlowTagViewModel("7","服务员c"));
        mDataList.add(new FlowTagViewModel("8","店长c"));
        mDataList.add(new FlowTagViewModel("9","厨师c"));
        mDataList.add(new FlowTagViewModel("10","大经理c"));
        mDataList.add(new FlowTagViewModel("11","咖啡dd"));
        mDataList.add(new FlowTagViewModel("12","前台收银d"));
        mDataList.add(new FlowTagViewModel("13","调酒师bbdbb"));

        // initView must run before setTagData, because setTagData uses mFlowLayout, which initView
        // looks up.
        initView();
        setTagData(mDataList);
    }

    //设置数据源
    public void setTagData(LinkedList<FlowTagViewModel> IWantList) {
        // Keeps the caller's list itself rather than a copy. Changing that list later without
        // calling setTagData again breaks the index pairing with the buttons.
        mDataList = IWantList;
        mFlowLayout.removeAllViews();
        for (int i=0;i<mDataList.size();i++){
            // Each button is 30 dp high, with 8 dp margins left and right and none above or below.
            int ranHeight = DensityUtils.dip2px(XmnConsumerApplication.getApplication(), 30);
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ranHeight);
            lp.setMargins(DensityUtils.dip2px(XmnConsumerApplication.getApplication(), 8), 0, DensityUtils.dip2px(XmnConsumerApplication.getApplication(), 8), 0);
            mFlowLayout.addView(CheckableButton.createFlowButton(mDataList.get(i).getName(), true, false), lp);
        }

    }


    /**
     * 初始化View
     */
    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_employee_flow_tag, contentContainer);
        ivCancel = (ImageView) findViewById(R.id.iv_cancel);
        ivCancel.setOnClickListener(this);
        ivConfirm = (ImageView) findViewById(R.id.iv_confirm);
        ivConfirm.setOnClickListener(this);
        mFlowLayout = (FlowLayout) findViewById(R.id.flow_layout);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(mTitle);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button does work here; the cancel button falls through to the dismiss
        // below.
        switch (v.getId()) {
            case R.id.iv_confirm:
                StringBuffer sb= new StringBuffer();
                LinkedList<FlowTagViewModel> dataList = new LinkedList<>();
                for (int i=0;i<mFlowLayout.getChildCount();i++){
                    CheckableButton btnTag = (CheckableButton)mFlowLayout.getChildAt(i);
                    if (btnTag.isChecked()){
                        // Appends each checked entry's string form followed by a comma, so the
                        // toast text ends with a comma. With nothing checked, the listener gets an
                        // empty list and the toast is empty.
                        sb.append(mDataList.get(i)+",");
                        dataList.add(mDataList.get(i));
                    }
                }
                if (mOnConfirmClickListener != null){
                    mOnConfirmClickListener.onConfirm(dataList);
                }
                Toast.makeText(mContext, sb.toString(),Toast.LENGTH_SHORT).show();
                break;
        }
        // Runs for every click, so both cancel and confirm close the view.
        dismiss();
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        mOnConfirmClickListener = onConfirmClickListener;
    }

    private OnConfirmClickListener mOnConfirmClickListener;

    public  interface OnConfirmClickListener{
        void onConfirm(LinkedList<FlowTagViewModel> dataList);
    }
}
