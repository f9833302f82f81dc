/*
 * Base for TabActivity screens that share a header bar with a title, a left icon and a right icon.
 * onCreate gets the Ctrler instance and hides the window title. It then calls the hooks initDatas,
 * initViews and initListeners in that order, and subclasses override them. The header helpers find
 * views by id in the current content, so a layout containing those ids must already be set. A
 * click on the left icon is handled here by finishing the activity.
 */
package com.norvarex.consumer.view.base;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarex.consumer.Controller.Ctrler;
import com.norvarex.consumer.R;

public class BaseTabActivity extends TabActivity implements View.OnClickListener {
    /**
     * 核心控制器
     */
    public Ctrler ctrler;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctrler = Ctrler.getInstance(this);
        // Window features must be requested before content is set. The hooks run after this call,
        // so a setContentView inside initViews comes in the right order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initDatas();
        initViews();
        initListeners();
    }

    protected void initListeners() {
    }

    protected void initViews() {
    }

    protected void initDatas() {
    }

    /**
     * 设置返回键
     */
    protected void goBack() {
        // Hides the text-style left control, shows the icon, and routes its clicks to onClick,
        // which closes the screen. If the current layout lacks either id, findViewById returns
        // null and the visibility call throws NullPointerException.
        TextView tv_head_left = (TextView) findViewById(R.id.tv_head_left);
        ImageView iv_head_left = (ImageView) findViewById(R.id.iv_head_left);
        tv_head_left.setVisibility(View.GONE);
        iv_head_left.setVisibility(View.VISIBLE);
        iv_head_left.setOnClickListener(this);
    }


    /**
     * 设置头部标题
     *
     * @param title
     */
    protected void setHeadTitle(String title) {
        TextView tvHeadTitle = (TextView) findViewById(R.id.tvHeadTitle);
        tvHeadTitle.setText(title);
        tvHeadTitle.setVisibility(View.VISIBLE);
    }

    /**
     * 设置头部左侧按钮
     *
     * @param iconDrawableResId
     * @param mOnClickListener  监听事件
     */
    protected void setHeadLeftButton(Integer iconDrawableResId, View.OnClickListener mOnClickListener) {
        // A null listener leaves any earlier listener in place. The resource id is unboxed for
        // setImageResource, so it must not be null. It is also kept as the view's tag so callers
        // can read back which icon is shown.
        ImageView btnHeadRight = (ImageView) findViewById(R.id.iv_head_left);
        if (mOnClickListener != null) {
            btnHeadRight.setOnClickListener(mOnClickListener);
        }
        btnHeadRight.setImageResource(iconDrawableResId);
        btnHeadRight.setTag(iconDrawableResId);
        btnHeadRight.setVisibility(View.VISIBLE);
    }

    /**
     * 设置头部右侧按钮
     *
     * @param iconDrawableResId
     * @param mOnClickListener  监听事件
     */
    protected void setHeadRightButton(Integer iconDrawableResId, View.OnClickListener mOnClickListener) {
        // Same as the left variant, but targets the iv_head_right view.
        ImageView btnHeadRight = (ImageView) findViewById(R.id.iv_head_right);
        if (mOnClickListener != null) {
            btnHeadRight.setOnClickListener(mOnClickListener);
        }
        btnHeadRight.setImageResource(iconDrawableResId);
        btnHeadRight.setTag(iconDrawableResId);
        btnHeadRight.setVisibility(View.VISIBLE);
    }

    public void onClick(View v) {
        // Only the left header icon is handled, and other ids fall through with no effect.
        switch (v.getId()) {
            case R.id.iv_head_left:
                this.finish();
                break;
        }

    }
}
