/*
 * Compound button that inflates the newbutton layout into itself and exposes the label text and
 * the icon view, with setters for text, icon, text color and size.
 */
package com.norvarex.consumer.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;

/**
 * 图标加文字的按钮布局
 *
 */
public class NewButton extends LinearLayout {
    private Context context;
    private TextView nameTv;
    private ImageView iconIv;
	
	/**
	 * Delegates to the constructor with attrs, which inflates the layout.
	 */
	public NewButton(Context context) {
		this(context, null);
	}
	
	public NewButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// attachToRoot is true, so the layout's views are added under this LinearLayout and found
		// by the lookups below.
		LayoutInflater.from(context).inflate(R.layout.newbutton, this, true);
		nameTv = (TextView) findViewById(R.id.newBtTv);
		iconIv = (ImageView) findViewById(R.id.newBtIv);
	}
	
	public ImageView getImage() {
		return iconIv;
	}
	
	public void setInfo(String name,int icon) {
		nameTv.setText(name);
		// The icon is set as the background, not the image source, so it is stretched to the
		// view's bounds.
		iconIv.setBackgroundResource(icon);
	}
	
	public void setInfo(String name) {
		nameTv.setText(name);
	}
	
	/**
	 * color is a color resource id resolved here; size is in sp, the unit setTextSize(float) uses.
	 */
	public void setView(int color,int size) {
		nameTv.setTextSize(size);
		nameTv.setTextColor(context.getResources().getColor(color));
	}
	
	public String getText() {
		return nameTv.getText().toString();
	}
	
}
