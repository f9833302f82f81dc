/*
 * Compound view of four rating bars inflated from layout_commont_ratingrar. A styleable flag read
 * at construction decides whether users can drag the bars; if it is unset or false, they only
 * display values. Callers pass raw scores through setRatingBar, which rounds each one to a whole
 * or half star. The getters read the current stars back.
 */
package com.norvarex.consumer.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.norvarex.consumer.R;

/**
 * 评价界面ratingBar自定义控件
 */
public class CommontRatingRar extends LinearLayout {

	private View rootView;

	private RatingBar tasteRatingBar;
	private RatingBar serviceRatingBar;
	private RatingBar featureRatingBar;
	private RatingBar environmentRatingBar;

	private int mTasteProgress;
	private int mServiceProgress;
	private int mFeatureProgress;
	private int mEnvironmentProgress;
	
	private boolean isRatingBarSlide;

	public CommontRatingRar(Context context) {
		this(context, null);
	}

	public CommontRatingRar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommontRatingRar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray t2 = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.RatingBar, defStyle, 0);
		// Only the attribute at index 0 of the RatingBar styleable is read; any other attribute is
		// ignored.
		for (int i = 0, n = t2.getIndexCount(); i < n; i++) {
			int index = t2.getIndex(i);
			switch (index) {
			case 0:
				isRatingBarSlide = t2.getBoolean(index, false);
				break;

			default:
				break;
			}
		}
		// Recycling returns the TypedArray to its pool, so it can't be read after this point.
		t2.recycle();

		LayoutInflater.from(context).inflate(R.layout.layout_commont_ratingrar,
				this);

		// The bars are looked up under the topbar_title_layout child, so the inflated layout must
		// hold that id with all four bars inside it, or the lookups below throw.
		rootView = findViewById(R.id.topbar_title_layout);
		tasteRatingBar = (RatingBar) rootView
				.findViewById(R.id.taste_rating_bar);
		serviceRatingBar = (RatingBar) rootView
				.findViewById(R.id.service_rating_bar);
		featureRatingBar = (RatingBar) rootView
				.findViewById(R.id.feature_rating_bar);
		environmentRatingBar = (RatingBar) rootView
				.findViewById(R.id.environment_rating_bar);

		if(!isRatingBarSlide)
		{
			tasteRatingBar.setIsIndicator(true);
			serviceRatingBar.setIsIndicator(true);
			featureRatingBar.setIsIndicator(true);
			environmentRatingBar.setIsIndicator(true);
		}
		
	}

	// 设置ratingBar 的值
	public void setRatingBar(float taste_progress, float service_progress,
			float feature_progress, float environment_progress) {
		tasteRatingBar.setRating(getStar(taste_progress));
		serviceRatingBar.setRating(getStar(service_progress));
		featureRatingBar.setRating(getStar(feature_progress));
		environmentRatingBar.setRating(getStar(environment_progress));
	}
	
	public void setIndicator()
	{
		tasteRatingBar.setIsIndicator(true);
		serviceRatingBar.setIsIndicator(true);
		featureRatingBar.setIsIndicator(true);
		environmentRatingBar.setIsIndicator(true);
	}

	/**
	 * 获取taste_ratingbar 的星数量
	 * 
	 * @return float
	 */
	
	public float getTasteatingBar() {
		return tasteRatingBar.getRating();
	}
	/**
	 * 获取service_ratingbar 的星数量
	 * 
	 * @return float
	 */
	public float getServiceRatingBar() {
		return serviceRatingBar.getRating();
	}
	/**
	 * 获取feature_ratingbar 的星数量
	 * 
	 * @return float
	 */
	public float getFeatureRatingBar() {
		return featureRatingBar.getRating();
	}
	/**
	 * 获取environment_ratingbar 的星数量
	 * 
	 * @return float
	 */
	public float getEnvironmentRatingBar() {
		return environmentRatingBar.getRating();
	}
	
	/**
	 * 设置 ratingbar 的步长
	 * 
	 * @return void
	 */
	public void setStepSize(float step)
	{
		tasteRatingBar.setStepSize(step);
		serviceRatingBar.setStepSize(step);
		featureRatingBar.setStepSize(step);
		environmentRatingBar.setStepSize(step);
	}
	
	/**
	 * ratingbar星级取整算法：小数部分 >= 0.8 进一，>= 0.4 取半星，否则舍去
	 * 
	 * @return float
	 */
	private float getStar(float star) {
		// Splits off the integer part and the first decimal digit. For 3.875, star_int is 3 and
		// star_int_bit is 38 - 30 = 8, so 8 + 2 >= 10 rounds up to 4.0. For 1.75 the digit is 7,
		// and 7 + 6 >= 10 gives 1.5. For 2.25 the digit 2 fails both tests, giving 2.0.
		int star_int = (int) star;
		int star_int_bit = (int) (star * 10) - star_int * 10;
		float result = star_int;
		if ((star_int_bit + 2) >= 10) {
			result = star_int + 1;
		} else if ((star_int_bit + 6) >= 10) {
			result = (float) (star_int + 0.5);
		}

		return result;
	}

}
