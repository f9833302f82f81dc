/*
 * Base for the app's plain activities. onCreate registers the activity on the shared
 * BaseAppManager stack, inflates the subclass layout and picks up the optional top-bar views. It
 * then calls the subclass hooks initViews, initListeners and initData in that order, and onDestroy
 * takes the activity back off the stack. Subclasses also inherit toast, progress dialog, soft
 * keyboard and login-screen helpers.
 */
package com.norvarex.consumer.xmk.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.UserLoginActivity;

/**
 * 基础activity
 */
public abstract class BaseActivity extends Activity {
    /**
     * Created on the first showProgressDialog call and reused afterwards, so one dialog serves the
     * whole activity.
     */
    private ProgressDialog mProgressDialog = null;

    /**
     * These are filled in onCreate by id lookup. Each stays null when the layout has no view with
     * that id, or when getLayoutId returns 0.
     */
    protected ImageView mIvtopRight;
    protected TopNavBar mTopNavBar;
    protected TextView mTvtopRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is registered before any hook runs, so currentActivity() already returns it
        // inside initViews and the later hooks.
        BaseAppManager.getInstance().addActivity(this);
        int layoutId = getLayoutId();
        // A layout id of 0 skips inflation, which leaves the content view to the subclass and the
        // top-bar fields null.
        if (layoutId != 0) {
            View view = View.inflate(this, layoutId, null);
            view.setFitsSystemWindows(true);
            setContentView(view);
            mTopNavBar = (TopNavBar) findViewById(R.id.top_nav_bar);
            mTvtopRight = (TextView) findViewById(R.id.tv_top_right);
            mIvtopRight = (ImageView) findViewById(R.id.iv_top_right);
        }
        // The hooks run in this fixed order so that listeners can bind to views built in
        // initViews, and data loading can use both.
        initViews();
        initListeners();
        // initData gets the launching intent's extras, or null when there is no intent or it
        // carries no extras.
        Bundle bundle = null;
        Intent intent = getIntent();
        if (intent != null) {
            bundle = intent.getExtras();
        }
        initData(bundle);
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from the shared stack, so it is no longer returned as current or
        // finished by finish-all once it is gone.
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

    public void showProgressDialog(String message) {
        // The dialog is created lazily; later calls only swap the message and show the same dialog
        // again.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            // Touches outside the dialog don't dismiss it.
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showSoftInput(EditText edit) {
        if (edit == null) {
            return;
        }
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The input method shows only for the view that holds focus, so focus is requested
            // first.
            if (!edit.isFocused()) {
                edit.requestFocus();
            }

            imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when a focused view with a window token exists, because
        // hideSoftInputFromWindow needs that token; otherwise nothing happens.
        if (imm.isActive()) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }
    }

    public void toLoginActivity(){
        Intent intent = new Intent(this, UserLoginActivity.class);
        startActivity(intent);
    }

    /**
     * Return 0 to skip inflation in onCreate.
     */
    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initListeners();

    /**
     * Receives the launching intent's extras, which may be null, and not the saved-state bundle.
     */
    protected abstract void initData(Bundle savedInstanceState);
}
