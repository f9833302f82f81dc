/*
 * Navigation bar that inflates its layout into itself and wires the back icon to finish the
 * hosting activity. It offers setters for the title, back icon, right icon and a right-hand text
 * button.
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

public class TopNavBar extends RelativeLayout {
	private TextView tvTopbarTitle;
	private TextView tvTopRight;
	private ImageView ivTopBack;
	private ImageView ivTopRight;
	private View rootView;

	public TopNavBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_top_nav_child, this);
		rootView=findViewById(R.id.topbar_title_layout);
		ivTopBack = (ImageView) findViewById(R.id.iv_top_back);
		tvTopbarTitle = (TextView) findViewById(R.id.tv_topbar_title);
		ivTopRight = (ImageView) findViewById(R.id.iv_top_right);
		tvTopRight = (TextView) findViewById(R.id.tv_top_right);

		// Default back behaviour, which setBackImgListener replaces; the cast requires an Activity
		// context.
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

	public void setBackImgListener(OnClickListener listener) {
		if (listener != null) {
			ivTopBack.setVisibility(View.VISIBLE);
			ivTopBack.setOnClickListener(listener);
		}

	}
	public void setRightImgListener(OnClickListener listener, int imageID) {
		if (listener != null) {
			ivTopRight.setVisibility(View.VISIBLE);
			ivTopRight.setOnClickListener(listener);
			ivTopRight.setImageResource(imageID);
		}

	}

	public void setBackVisible(boolean visible) {
		ivTopBack.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
	}

   public View getTopBarView(){
   
	  return rootView;
   }
   
   /**
    * Getting the view also makes it visible as a side effect.
    */
   public TextView getRightTextView(){
	   tvTopRight.setVisibility(View.VISIBLE);
	   return tvTopRight;
   }
   public void setRightText(String string,OnClickListener listener){
	   // Uses the normal_text colour resource as the default text colour.
	   setRightText( string,listener,getContext().getResources().getColor(R.color.normal_text));
   }
   public void setRightText(String string,OnClickListener listener,int color){
	   tvTopRight.setVisibility(View.VISIBLE);
	   tvTopRight.setText(string);
	   // Unlike the icon setters, this passes a null listener through, which clears any earlier
	   // click handler.
	   tvTopRight.setOnClickListener(listener);
	   tvTopRight.setTextColor(color);
   }
   public TextView getTitleTV(){
	   return tvTopbarTitle;
   }
/**
 * Overrides the platform method, so callers asking this bar for its root view get the inner bar
 * layout instead of the top of the view hierarchy.
 */
@Override
public View getRootView() {
	return rootView;
}


}
