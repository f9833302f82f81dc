/*
 * Listens to its own text and focus changes; both paths call setClearIconVisible, which swaps only
 * the right compound drawable and keeps the other three. Releasing a tap over the right drawable's
 * area clears the text, and onTextChanged then hides the icon.
 */
package com.norvarex.consumer.model.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.norvarex.consumer.R;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标（drawableRight，未设置时用
 * R.drawable.search_clear_normal），点击图标清空内容
 */
public class ClearEditText extends EditText implements TextWatcher {

	private Drawable clearDrawable;
	private boolean inFocus;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		// Passing editTextStyle rather than 0 keeps the normal EditText look when the view is
		// inflated from a layout.
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(R.drawable.search_clear_normal);
		}
		// Bounds are required because setCompoundDrawables, unlike the intrinsic-bounds variant,
		// draws a drawable with empty bounds as nothing.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Acts only on ACTION_UP and only while the icon is shown. The tappable strip runs from
		// the left edge of the right drawable's area to the inner edge of the right padding. The
		// event still goes to super, so focus and cursor handling proceed as usual.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
					&& event.getX() < (getWidth() - getPaddingRight());
			if (touchable) {
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		inFocus = focused;
		setClearIconVisible(focused && getText().length() > 0);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		// The focus check keeps the icon hidden when text is set from code while the field is
		// unfocused.
		if (inFocus) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
