/*
 * Base for support-library fragments. onCreateView inflates the subclass layout, then runs
 * initViews with the root view, initListeners, and initData with the fragment arguments, in that
 * order, and returns the root. It also offers toast, progress dialog and login-screen helpers that
 * use the host activity as context.
 */
package com.norvarex.consumer.xmk.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.norvarex.consumer.view.activity.UserLoginActivity;

/**
 * 基类fragment
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Holds the root from the last onCreateView. It is null when getLayoutId returns 0, in which
     * case the fragment has no view.
     */
    private View rootView;
    private ProgressDialog mProgressDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(layoutId, container, false);
        }
        // initViews receives the inflated root, or null, to look up child views from, since the
        // fragment's own view is not set until this method returns.
        initViews(rootView);
        initListeners();
        // getArguments is null when no arguments bundle was set, so initData must handle null.
        Bundle bundle = getArguments();
        initData(bundle);
        return rootView;
    }

    /**
     * 显示Toast
     *
     * @param message
     */
    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int messageResId) {
        Toast.makeText(getActivity(), messageResId, Toast.LENGTH_SHORT).show();
    }

    public void showToastLong(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    public void showToastLong(int messageResId) {
        Toast.makeText(getActivity(), messageResId, Toast.LENGTH_LONG).show();
    }
    public void toLoginActivity(){
        Intent intent = new Intent(getContext(), UserLoginActivity.class);
        startActivity(intent);
    }

    public void showProgressDialog(String message) {
        if (mProgressDialog == null) {
            // Built once with the current context and reused, so later calls only change the
            // message.
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    protected  abstract int getLayoutId();

    protected abstract void initViews(View parentView);

    protected abstract void initListeners();

    protected abstract void initData(Bundle savedInstanceState);


}
