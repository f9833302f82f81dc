/*
 * Non-cancelable loading dialog with a frame animation and a tip text. The constructors only store
 * the text and the animation resource and set window attributes. The views are inflated in
 * onCreate, which picks progress_dialog or progress_dialog_height by type, then starts the
 * animation and shows the tip.
 */
package com.norvarex.consumer.view.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarex.consumer.R;

public class CustomProgressDialog extends ProgressDialog 
{
	private AnimationDrawable mAnimation;
	private ImageView mImageView;
	private TextView mLoadingTv;
	private String oldLoadingTip;
	private int count = 0;
	private String mLoadingTip;
	private int mResid;
	private Context mContext;

	private int  type=0;

	public CustomProgressDialog(Context context, String content, int id)
	{
		super(context, R.style.webview_dialog);
		mContext = context;
		mLoadingTip = content;
		mResid = id;
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		// The attributes are read, edited and written back with setAttributes: a fixed height of
		// 800 pixels and a y offset of 100 from the centered position.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The window takes no key input focus, so key events go to the window behind it.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		getWindow().setGravity(Gravity.CENTER);

		lp.height = 800; // 高度
		lp.y = 100;


		getWindow().setAttributes(lp);

	}
	// type 为 0 时使用 progress_dialog 布局，否则使用 progress_dialog_height 布局
	public CustomProgressDialog(Context context, String content, int id,
			int type) {
		super(context, R.style.webview_dialog);
		mContext = context;
		mLoadingTip = content;
		mResid = id;
		this.type = type;
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		getWindow().setGravity(Gravity.CENTER);

		lp.height = 800; // 高度
		lp.y = 100;

		getWindow().setAttributes(lp);

	}

	
	// 根据指定 View 的测量高度设置弹窗位置
	public CustomProgressDialog(Context context, String content, int id,View mView) {
		super(context, R.style.webview_dialog);
		mContext = context;
		mLoadingTip = content;
		mResid = id;
		setCancelable(false);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		getWindow().setGravity(Gravity.CENTER);
		
		// UNSPECIFIED specs let the view report its natural size whatever its parent. The y offset
		// is half that height, so a 400-pixel view moves the dialog 200 pixels. This constructor
		// sets neither the not-focusable flag nor outside-touch cancelling.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				  View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				  View.MeasureSpec.UNSPECIFIED);
		mView.measure(w, h);
		int height =mView.getMeasuredHeight();
		int width =mView.getMeasuredWidth();
		
		Log.e("info", height+" ++  "+width);

		lp.height = 800; // 高度
		lp.y = height/2;

		getWindow().setAttributes(lp);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initData()
	{
		// mResid must name an AnimationDrawable resource, or the cast below throws
		// ClassCastException.
		mImageView.setBackgroundResource(mResid);
		mAnimation = (AnimationDrawable) mImageView.getBackground();
		// Starting the animation is posted to the view's queue, so it runs after the current work,
		// once the view is in place.
		mImageView.post(new Runnable()
		{
			public void run() 
			{
				mAnimation.start();
			}
		});
		mLoadingTv.setText(mLoadingTip);
	}
	
	/**
	 * Works only after onCreate has run, because mLoadingTv is assigned there; earlier calls throw
	 * a NullPointerException.
	 */
	public void setContent(String msg)
	{
		mLoadingTv.setText(msg);
	}

	private void initView() {
		if(type==0){

			setContentView(R.layout.progress_dialog);
		}else{

			setContentView(R.layout.progress_dialog_height);
		}
		mLoadingTv = (TextView) findViewById(R.id.loadingTv);
		mImageView = (ImageView) findViewById(R.id.loadingIv);
	}

}
