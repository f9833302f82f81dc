/*
 * Vertical index bar drawn as evenly spaced labels. dispatchTouchEvent maps the finger's y
 * position to a label index and stores it in choose. It reports each new index once to the
 * listener and to the optional TextView, then invalidates so onDraw highlights that label. Lifting
 * the finger or cancelling clears the highlight and hides the TextView. Subclasses replace letters
 * to change the labels.
 */
package com.norvarex.consumer.model.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的字母索引条：第一项"热门"对应列表头部（定位与热门城市），然后A-Z和#。
 * 手指按到的字母通过监听回调，并显示在setTextView给的TextView上
 */
public class SideBar extends View {

	/**
	 * Every label gets a row of height getHeight() / letters.length, both when drawing and when
	 * mapping touches.
	 */
	protected String[] letters = { "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Index of the highlighted label, or -1 when no finger is down.
	 */
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView mTextDialog;

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		float singleHeight = (float) getHeight() / letters.length;
		float density = getResources().getDisplayMetrics().density;
		for (int i = 0; i < letters.length; i++) {
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			// 字号随高度缩放，最大12dp；两个字的项按宽度再缩
			float size = Math.min(singleHeight * 0.7f, 12 * density);
			paint.setTextSize(size);
			float textWidth = paint.measureText(letters[i]);
			if (textWidth > width) {
				paint.setTextSize(size * width / textWidth);
				textWidth = paint.measureText(letters[i]);
			}
			// The baseline sits at 80% of the row, which places the text roughly in the middle of
			// its row.
			canvas.drawText(letters[i], (width - textWidth) / 2, singleHeight * i + singleHeight * 0.8f, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Row index from the touch y position. On a 560px bar with 28 labels each row is 20px, so
		// y = 45 gives 2, which is "B".
		int c = (int) (event.getY() / getHeight() * letters.length);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Up and cancel reset the background and the highlight but do not call the listener.
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			return true;
		}
		setBackgroundColor(Color.parseColor("#22000000"));
		// A touch above or below the bar gives an out-of-range index and is ignored. Staying in
		// the same row reports nothing new.
		if (c != choose && c >= 0 && c < letters.length) {
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(letters[c]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
			choose = c;
			invalidate();
		}
		// Returning true for every event keeps the whole gesture coming to this view.
		return true;
	}
}
