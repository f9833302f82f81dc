/*
 * Countdown for the SMS verification button: 60 seconds with a tick every second. Each tick
 * disables the button and shows the seconds left. onFinish re-enables the button and, if
 * setVoiceRegistered was called, shows the voice layout in place of the spacer. onCancel stops the
 * countdown early and restores the original label.
 */
package com.norvarex.consumer.model.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

/**
 * 获取短信验证码按钮的60秒倒计时：倒计时期间按钮不可点击并显示剩余秒数，结束后恢复，
 * 设置了语音验证码布局时倒计时结束后显示它
 */
public class TimeCount extends CountDownTimer {

	private Button button;
	private CharSequence originalText;
	private View spaceView;
	private View voiceLayout;

	public TimeCount(Button button) {
		super(60000, 1000);
		this.button = button;
		// The label is captured at construction so that onCancel can restore it after the ticks
		// have changed the text.
		this.originalText = button.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setClickable(false);
		button.setEnabled(false);
		// Integer division rounds the remaining time down, so 59999 ms shows 59.
		button.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		button.setText("重新获取验证码");
		button.setClickable(true);
		button.setEnabled(true);
		if (voiceLayout != null) {
			voiceLayout.setVisibility(View.VISIBLE);
			// spaceView is always set together with voiceLayout, so it is non-null here.
			spaceView.setVisibility(View.GONE);
		}
	}

	/**
	 * 停止倒计时（验证码发送失败时），按钮恢复原来的文字并可点击
	 */
	public void onCancel() {
		// Stops further onTick and onFinish calls, so the voice layout is not shown after a
		// cancel.
		cancel();
		button.setText(originalText);
		button.setClickable(true);
		button.setEnabled(true);
	}

	/**
	 * 倒计时结束后显示语音验证码布局voiceLayout并隐藏占位spaceView
	 */
	public void setVoiceRegistered(View spaceView, View voiceLayout) {
		this.spaceView = spaceView;
		this.voiceLayout = voiceLayout;
	}

	/**
	 * 不再提示语音验证码：隐藏语音布局，显示占位
	 */
	public void removeVoiceRegistered() {
		if (voiceLayout != null) {
			voiceLayout.setVisibility(View.GONE);
			spaceView.setVisibility(View.VISIBLE);
		}
		// Clearing both fields stops onFinish from showing the voice layout again.
		voiceLayout = null;
		spaceView = null;
	}
}
