/*
 * Same startup as the plain base activity, but built on FragmentActivity so that subclasses can
 * host support fragments. onCreate registers with BaseAppManager, inflates the layout and finds
 * the top-bar views. It then calls initViews, initListeners, and initData with the intent extras,
 * and onDestroy unregisters the activity. Only the toast helpers are inherited here.
 */
package com.norvarex.consumer.xmk.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvarex.consumer.R;

public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * These are set by id lookup in onCreate; each is null when the layout lacks that id or no
     * layout was inflated.
     */
    protected ImageView mIvtopRight;
    protected TopNavBar mTopNavBar;
    protected TextView mTvtopRight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the hooks run, so the manager sees it as the current activity from the
        // start.
        BaseAppManager.getInstance().addActivity(this);
        int layoutId = getLayoutId();
        // A layout id of 0 means the subclass sets its own content view.
        if (layoutId != 0) {
            View view = View.inflate(this, layoutId, null);
            view.setFitsSystemWindows(true);
            setContentView(view);
            mTopNavBar = (TopNavBar) findViewById(R.id.top_nav_bar);
            mTvtopRight = (TextView) findViewById(R.id.tv_top_right);
            mIvtopRight = (ImageView) findViewById(R.id.iv_top_right);
        }
        initViews();
        initListeners();
        Bundle bundle = null;
        // Extras are null when there is no intent or the intent has no extras.
        Intent intent = getIntent();
        if (intent != null) {
            bundle = intent.getExtras();
        }
        initData(bundle);
    }

    @Override
    protected void onDestroy() {
        // Takes this activity off the shared stack before the framework tears it down.
        BaseAppManager.getInstance().finishActivity(this);
        super.onDestroy();
    }

    /**
     * 显示Toast
     *
     * @param message
     */
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int messageResId) {
        Toast.makeText(this, messageResId, Toast.LENGTH_SHORT).show();
    }

    public void showToastLong(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showToastLong(int messageResId) {
        Toast.makeText(this, messageResId, Toast.LENGTH_LONG).show();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void initData(Bundle savedInstanceState);
}
