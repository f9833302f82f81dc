/*
 * A vertical LinearLayout built in code from a fixed-size top RelativeLayout and a centred
 * description TextView below it. The top area stacks a hint icon, a small add icon in its
 * bottom-right corner and a full-size image view. Styled attributes supply the icon, description,
 * initial image and top-area size. They are read in the constructor before initView runs, because
 * the children take those values when they are created.
 */
package com.norvarex.consumer.view.activity.xmk.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;

public class AddImageLayout extends LinearLayout {
	
	
	/**
	 * 背景布局
	 */
	private RelativeLayout mTopLayout;
	
	/**
	 * 提示图片
	 */
	private ImageView mHintIV;
	
	/**
	 * 添加图标
	 */
	private ImageView mAddIconIV;
	
	/**
	 * 图片
	 */
	private ImageView mImageIV;
	
	/**
	 * 描述
	 */
	private TextView mDescriTV;
	
	
	/**
	 * 底部描述
	 */
	private String mDescri;
	
	/**
	 * 提示图标
	 */
	private Drawable mIconDrawable = null;
	
	/**
	 * 图片
	 */
	private Drawable mImageDrawable = null;
	
	/**
	 * 图片宽
	 */
	private int mImageWidth = 0;

	/**
	 * 图片高
	 */
	private int mImageHeight = 0;
	
	/**
	 * 添加图标尺寸
	 */
	private int mAddIconSize;
	
	/**
	 * Pixel value of R.dimen.comm_padding, used as the hint icon's inner padding and as the gap
	 * above the description.
	 */
	private int mCommPadding;
	

	/**
	 * Without attributes mImageWidth and mImageHeight stay 0, so the top area is 0 by 0 until
	 * setImageSize is called.
	 */
	public AddImageLayout(Context context) {
		super(context);
		initView(context);
	}

	public AddImageLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Indices read below: 0 description, 1 hint icon, 2 image, 3 width, 4 height. Width and
		// height fall back to sm_addimage_image_width when absent.
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.AddImageLayout, defStyle, 0);

		// 按 R.styleable.AddImageLayout 中的下标读取属性
		mIconDrawable = array
				.getDrawable(1);

		mDescri = array
				.getString(0);

		mImageDrawable = array
				.getDrawable(2);
		
		int defaultImageSize = context.getResources().getDimensionPixelSize(
				R.dimen.sm_addimage_image_width);
		
		mImageWidth = array
				.getDimensionPixelSize(3,
						defaultImageSize);
		mImageHeight = array.getDimensionPixelSize(
				4, defaultImageSize);
		
		// Recycled only after every value has been read, and before initView, which uses the sizes
		// and drawables just stored.
		array.recycle();

		initView(context);
	}

	public AddImageLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * init AddImageLayout's views
	 * @param context
	 */
	private void initView(Context context) {
		mAddIconSize = context.getResources().getDimensionPixelSize(R.dimen.sm_addimage_add_icon_size);

		mCommPadding = context.getResources().getDimensionPixelSize(R.dimen.comm_padding);
		
		this.setOrientation(LinearLayout.VERTICAL);
		
		int padding = context.getResources().getDimensionPixelSize(R.dimen.comm_tiny_padding);
		this.setPadding(padding, padding, padding, padding);
		
		mTopLayout = new RelativeLayout(context);
		mTopLayout.setId(mTopLayout.hashCode());
		LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(
				mImageWidth, mImageHeight);
		topLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		mTopLayout.setLayoutParams(topLayoutParams);
		addView(mTopLayout);
		
		// Runs after mTopLayout exists and before the description is added, so the image area sits
		// above the text.
		setInitImages();
		
		mDescriTV = new TextView(context);
		mDescriTV.setId(mDescriTV.hashCode());
		LinearLayout.LayoutParams mDescriTVParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mDescriTVParams.gravity = Gravity.CENTER_HORIZONTAL;
		mDescriTVParams.topMargin = mCommPadding;
		mDescriTV.setLayoutParams(mDescriTVParams);

		mDescriTV.setGravity(Gravity.CENTER);
		mDescriTV.setTextColor(context.getResources().getColor(R.color.normal_descri));
		mDescriTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		// A missing or empty description still adds the TextView, keeping its top margin.
		if (!TextUtils.isEmpty(mDescri)) {
			mDescriTV.setText(mDescri);
		}
		
		addView(mDescriTV);
	}

	/**
	 * Rebuilds the three children in drawing order: hint icon, add icon, then the image view. The
	 * image view is added last, so it draws above both icons.
	 */
	private void setInitImages() {
		// init mTopLayout views
		mTopLayout.removeAllViews();
		
		// 第一次添加默认icon的imageView
		mHintIV = new ImageView(getContext());
		mHintIV.setId(mHintIV.hashCode());
		RelativeLayout.LayoutParams iconIVParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		mHintIV.setLayoutParams(iconIVParams);
		mHintIV.setPadding(mCommPadding, mCommPadding, mCommPadding, mCommPadding);

		if (mIconDrawable != null) {
			mHintIV.setImageDrawable(mIconDrawable);
		}

		mTopLayout.addView(mHintIV);
		
		// 创建默认+icon图标
		mAddIconIV = new ImageView(getContext());
		mAddIconIV.setId(mAddIconIV.hashCode());
		RelativeLayout.LayoutParams mAddIconIVParams = new RelativeLayout.LayoutParams(
				mAddIconSize, mAddIconSize);
		mAddIconIVParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mAddIconIVParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		mAddIconIV.setLayoutParams(mAddIconIVParams);
		mAddIconIV.setImageResource(R.drawable.add_img_addbtn);
		mAddIconIV.setScaleType(ScaleType.FIT_XY);
		mTopLayout.addView(mAddIconIV);
		
		// 显示图片的imageView
		mImageIV = new ImageView(getContext());
		mImageIV.setId(mImageIV.hashCode());
		
		RelativeLayout.LayoutParams mImageIVParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mImageIV.setLayoutParams(mImageIVParams);
		
		mImageIV.setScaleType(ScaleType.FIT_XY);
		// An initial image hides both icons. Without one the image view stays empty and the icons
		// show.
		if (mImageDrawable != null) {
			mImageIV.setImageDrawable(mImageDrawable);
			mHintIV.setVisibility(View.GONE);
			mAddIconIV.setVisibility(View.GONE);
		}
		mTopLayout.addView(mImageIV);
	}

	public void setIconDrawable(Drawable drawable) {
		mIconDrawable = drawable;
		// The drawable is stored even if no hint view is attached yet.
		if (mHintIV != null && mHintIV.getParent() == mTopLayout) {
			// 说明是默认提示图标
			mHintIV.setImageDrawable(drawable);
		}
	}
	
	public void setDescri(String descri) {
		mDescri = descri;
		// An empty string is stored in mDescri but leaves the shown text unchanged.
		if (!TextUtils.isEmpty(descri) && mDescriTV != null) {
			mDescriTV.setText(descri);
		}
	}
	
	public void setImageSize(int width, int height) {
		// The cast holds because initView gave mTopLayout LinearLayout params. Setting them back
		// requests a new layout at the new size.
		LinearLayout.LayoutParams layoutParams = (LayoutParams) mTopLayout.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		mTopLayout.setLayoutParams(layoutParams);
	}
	
	/**
	 * @return the ImageView
	 */
	public ImageView getImageView() {
		// Setting an image here leaves the icons' visibility unchanged. The image simply draws
		// over them.
		return mImageIV;
	}

}
