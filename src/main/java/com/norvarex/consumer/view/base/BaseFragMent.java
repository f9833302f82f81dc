/*
 * Base fragment that sets up its view in a fixed order and offers HTTP and dialog helpers to
 * subclasses. onCreateView gets the shared controller, inflates the subclass layout, then calls
 * initViews, initListeners and initData in that order, so listeners can rely on bound views and
 * initData can use both. Requests go through ctrler with a callback that parses the response into
 * the caller's IParseable and passes it to reproseSgHttpClient with the caller's request code.
 * Failures go to setFail, which shows a toast here.
 */
package com.norvarex.consumer.view.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvarex.consumer.Controller.Ctrler;
import com.norvarex.consumer.model.utils.AppUtil;
import com.norvarex.consumer.model.utils.Logcat;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.CallBack;
import com.norvarex.consumer.network.dataresolve.IParseable;

public abstract class BaseFragMent extends Fragment {
	private View rootView;
	public Ctrler ctrler;
	private ProgressDialog mProgressDialog = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// ctrler is only assigned here, so sendPostHttpC and sendGetHttpC need onCreateView to
		// have run first.
		ctrler = Ctrler.getInstance(getActivity());
		int layoutId = getLayoutId();
		// A layout id of 0 skips inflation, and initViews then receives whatever rootView already
		// holds, null on first creation.
		if (layoutId != 0) {
			rootView = inflater.inflate(layoutId, container, false);
		}
		initViews(rootView);
		initListeners();
		Bundle arguments = getArguments();
		initData(arguments);

		return rootView;
	}

	/**
	 * @return 布局id，0为无
	 */
	protected abstract int getLayoutId();

	/**
	 * @param rootView
	 *            根布局
	 */
	protected abstract void initViews(View rootView);

	/**
	 * 初始化监听事件
	 */
	protected abstract void initListeners();

	/**
	 * @param bundle
	 *            Activity传递过来的Bundle
	 */
	protected abstract void initData(Bundle bundle);

	/**
	 * Unlike the GET variant, this writes the raw response to both the Android log and Logcat
	 * before parsing it.
	 */
	public void sendPostHttpC(String url, BaseRequest baseRequest,
			final IParseable data, final int requestCode) {

		ctrler.postTttpClient(url, baseRequest, new CallBack() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e("log", content);
				printLogcat(content);
				// parse runs before reproseSgHttpClient, so the override sees the filled data
				// object and can tell requests apart by requestCode.
				data.parse(content);
				reproseSgHttpClient(data, requestCode);
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				setFail(error);
			}
		});

	}

	public void sendGetHttpC(String url, BaseRequest baseRequest,
			final IParseable data, final int requestCode) {
		ctrler.getTttpClient(url, baseRequest, new CallBack() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				data.parse(content);
				reproseSgHttpClient(data, requestCode);
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				setFail(error);
			}
		});
	}

	protected void setFail(String error) {
		showToastMsg(error);

	}

	/**
	 * Empty here; subclasses override it to read the parsed data, switching on requestCode.
	 */
	public void reproseSgHttpClient(IParseable data, int requestCode) {

	}

	public void showToastMsg(String msg) {
		// Appending "" turns a null message into the text "null" instead of passing null on.
		AppUtil.showToastMsg(getActivity(), msg + "");

	}

	public void printLogcat(String msg) {
		Logcat.print(this, msg);
	}

	public void showProgressDialog(String message) {
		// The dialog is built once and reused, so later calls only change the message; touches
		// outside it do not cancel it.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this.getContext());
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		mProgressDialog.setMessage(message);
		mProgressDialog.show();
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}
}
