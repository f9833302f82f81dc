/*
 * Title bar that inflates its own layout into itself and offers setters for the title, an optional
 * right icon and the back icon. By default, tapping the back icon finishes the hosting activity.
 */
package com.norvarex.consumer.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;

public class TopBarTransparent extends RelativeLayout {
	private TextView tvTopbarTitle;
	private ImageView ivTopBack;
	private ImageView ivTopRight;
	private View rootView;
	
	public TopBarTransparent(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_top_transparent, this);
		rootView=findViewById(R.id.topbar_title_layout);
		ivTopBack = (ImageView) findViewById(R.id.iv_top_back);
		tvTopbarTitle = (TextView) findViewById(R.id.tv_topbar_title);
		ivTopRight = (ImageView) findViewById(R.id.iv_top_right);

		// Casts getContext() to Activity, so the bar must be created with an Activity context.
		ivTopBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		});
	}

	/**
	 * 设置标题字符
	 */
	public void setTitleText(String title) {
		tvTopbarTitle.setText(title);
	}

	/**
	 * 设置标题字符
	 */
	public void setTitle(int resid) {
		tvTopbarTitle.setText(getContext().getString((resid)));
	}

	/**
	 * A null listener changes nothing; otherwise the icon is shown with the given image and click
	 * handler.
	 */
	public void setRightImgListener(OnClickListener listener, int imageID) {
		if (listener != null) {
			ivTopRight.setVisibility(View.VISIBLE);
			ivTopRight.setOnClickListener(listener);
			ivTopRight.setImageResource(imageID);
		}

	}

	public void setBackVisible(boolean visible) {
		// INVISIBLE rather than GONE keeps the icon's space, so the rest of the bar does not
		// shift.
		ivTopBack.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
	}

   public View getTopBarView(){
   
	  return rootView;
   }
   public ImageView getBackView(){
	   return ivTopBack;
   }

}
