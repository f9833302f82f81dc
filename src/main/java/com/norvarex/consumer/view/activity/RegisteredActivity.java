/*
 * Runs a two-step phone flow that either registers a new account or resets a forgotten password,
 * chosen by the intent extra "type" (1 registers, anything else resets). Each click sends a
 * request through sendGetHttpC with a request code from 1 to 4, and reproseSgHttpClient switches
 * on that same code to move the screen forward. The captcha check (code 2) must succeed before the
 * final request (code 3) can be sent, because it swaps the visible layout, changes the main
 * button's label and stores pcode for the final request. The main button's own label records which
 * step is current.
 */
package com.norvarex.consumer.view.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.consumer.Controller.system.AppManager;
import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.MD5;
import com.norvarex.consumer.model.utils.SoftInputUtils;
import com.norvarex.consumer.model.utils.StringTool;
import com.norvarex.consumer.model.utils.TimeCount;
import com.norvarex.consumer.model.utils.VerifyTool;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.xmk.base.UserInfo;

import java.util.Timer;
import java.util.TimerTask;

public class RegisteredActivity extends BaseActivity implements
		OnClickListener {

	private EditText reg_name, reg_verification_code;
	private Button reg_get_vc, reg_btn;
	private LinearLayout reg_linLayout1, reg_linLayout2;
	/**
	 * Countdown bound to the get-code button; started only after the server accepts a code
	 * request.
	 */
	private TimeCount time;
	private EditText register_password, register_confirm_password;
	private String pwd;
	/**
	 * Token from the verifyCaptcha response; sendRequest needs it, and it is only set when request
	 * code 2 succeeds.
	 */
	private String pcode;
	private String affirm_pwd;
	
	private View view_space;
	private RelativeLayout voice_layout;
	private LinearLayout voice_button;
	
	private LinearLayout agreeLl; // 同意协议
	private TextView xmn_xy;	// 协议链接
	/**
	 * Held in a field so that both the timer-driven handler and onStop can dismiss the same
	 * dialog.
	 */
	private Dialog selectorDialog; 
	private int type;	//	1 注册 	2 修改密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_login_and_registered);
		// A missing extra defaults to 1, so the screen falls back to registration.
		type = getIntent().getIntExtra("type", 1);
		goBack();
		setHeadTitle(type == 1?"注册":"忘记密码");
		init();
		// Adding this activity to the shared list lets a successful registration finish it along
		// with the other activities in that list.
		UserLoginActivity.mActivity.add(this);

	}

	
	private void init() {

		reg_btn = (Button) findViewById(R.id.sms_login_btn);
		// This label is the step flag that onClick compares against; it changes only after a
		// captcha check succeeds.
		reg_btn.setText("下一步");
		reg_name = (EditText) findViewById(R.id.sms_login_name);
		reg_verification_code = (EditText) findViewById(R.id.sms_login_verification_code);
		reg_get_vc = (Button) findViewById(R.id.sms_login_get_code);
		register_password = (EditText) findViewById(R.id.register_password);
		register_confirm_password = (EditText) findViewById(R.id.register_confirm_password);

		xmn_xy = (TextView) findViewById(R.id.xmn_xy);

		// The countdown is built around reg_get_vc, so that button is the one it drives.
		time = new TimeCount(reg_get_vc);

		reg_linLayout1 = (LinearLayout) findViewById(R.id.sms_login_ly);
		reg_linLayout2 = (LinearLayout) findViewById(R.id.register_ly);
		voice_layout = (RelativeLayout) findViewById(R.id.voice_layout);
		voice_button = (LinearLayout) findViewById(R.id.layout_button);
		view_space = findViewById(R.id.view_space);
		
		agreeLl = (LinearLayout) findViewById(R.id.argen_ll);
		// The agreement row appears only while registering.
		agreeLl.setVisibility(type ==1?View.VISIBLE:View.GONE);

		reg_btn.setOnClickListener(this);
		reg_get_vc.setOnClickListener(this);

		// 协议
		xmn_xy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle mBundle = new Bundle();
				mBundle.putString("xieyi", "4");
				ctrler.jumpToActivity(AgreementWebViewActivity.class, mBundle,
						true);
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sms_login_get_code:
			SoftInputUtils.closeSoftInput(this);
			// Registration and reset send the code through different endpoints; both arrive at
			// response code 1.
			getVC(ServerAddress
					.getAds(type ==1?"/user/sendCaptchaNoUser.html":"/user/sendCaptchaUser.html"));
			break;
		case R.id.sms_login_btn:
			SoftInputUtils.closeSoftInput(this);
			// Step one is chosen while the label is still the initial text; after response code 2
			// the label becomes "注册" or "确定" and the click goes to sendRequest instead.
			if ("下一步".equals(reg_btn.getText().toString().trim())) {
				verifyVC();
			} else {
				sendRequest(ServerAddress
						.getAds(type ==1?"/user/register.html":"/user/resetPassword.html"));
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 注册
	 */
	private void sendRequest(String url) {
		String phone_number = reg_name.getText().toString().trim();

		String psw = register_password.getText().toString().trim();
		String confirm_psw = register_confirm_password.getText().toString()
				.trim();
		// Checks run in order and stop at the first failure, showing one toast. Both password
		// fields must be 6 to 20 characters after trimming; for example, 5 characters fails and 20
		// passes.
		if ("".equals(phone_number)) {
			showToastMsg("请输入手机号码");
		} else if ("".equals(psw)) {
			showToastMsg("请输入密码");
		} else {
			int pwdLength = psw.length();
			if (pwdLength >= 6 && pwdLength <= 20) {
				if ("".equals(confirm_psw)) {
					showToastMsg("请输入确认密码");
				} else {
					int confirmLength = confirm_psw.length();
					if (confirmLength >= 6 && confirmLength <= 20) {
						// 将密码加密 调用MD5
						BaseRequest request = new BaseRequest(true, this);
						request.put("phone", phone_number);
						request.put("pcode", pcode);
						// Each password is MD5-hashed and then passed through
						// StringTool.encryptionPassword before it is sent.
						request.put("password",
								StringTool.encryptionPassword(MD5.Encode(psw)));
						request.put("password2", StringTool
								.encryptionPassword(MD5.Encode(confirm_psw)));
						
						// Only registration adds the fixed regtype and the device brand and model.
						if(type ==1){
							request.put("regtype", "6");
							request.put("brand", AppManager.MobileName());
							request.put("model",AppManager.moblieMode());
						}
						
						sendGetHttpC(url, request, new BaseJsonParseable(), 3);
						// The loading dialog opened here is closed at the top of
						// reproseSgHttpClient, whatever the outcome.
						setLoadDialog();
					} else {
						showToastMsg("确认密码长度为6-20位");
					}
				}
			} else {
				showToastMsg("密码长度为6-20位");
			}
		}
	}

	/**
	 * 获取验证码
	 */
	private void getVC(String url) {
		String phone = reg_name.getText().toString().trim();
		// Empty input and a badly formatted number get separate messages, and neither sends a
		// request.
		if ("".equals(phone)) {
			showToastMsg("请输入手机号");
		} else if (!VerifyTool.isMobileNO(phone)) {
			showToastMsg(getString(R.string.please_number));
		} else {
			BaseRequest request = new BaseRequest(true, this);
			request.put("phone", phone);
			sendGetHttpC(url, request, new BaseJsonParseable(), 1);
			// This disables the main button, not the get-code button; reproseSgHttpClient turns it
			// back on.
			reg_btn.setClickable(false);
			setLoadDialog();
		}
	}
	
	/**
	 * 语音验证码
	 */
	private void voiceRegistered() {
		// The voice button gets a listener only while registering, and only once an SMS code has
		// been sent successfully (response code 1). It sends the current phone number without
		// checking its format.
		if(type == 1){
			voice_button.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					BaseRequest request = new BaseRequest(true, RegisteredActivity.this);
					request.put("phone", reg_name.getText().toString().trim());
					sendGetHttpC(ServerAddress.getAds("/user/sendVoiceCaptcha.html"), request, new BaseJsonParseable(), 4);
					setLoadDialog();
				}
			});
		}
	}

	/**
	 * 半透明提示 dialog，2秒后自动关闭
	 */

	private void showLucencyDialog() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.lucency_dialog, null);
		selectorDialog = new Dialog(this, R.style.selectorDialog);
		selectorDialog.setContentView(view);
		selectorDialog.show();
		selectorDialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = selectorDialog.getWindow()
				.getAttributes();
		// On a 1080x1920 display the width becomes 756 and y becomes 192 - 300 = -108, which moves
		// the dialog above its default position.
		lp.width = (int) (display.getWidth() * 0.7); // 设置dialog宽度为屏幕的0.7
		lp.y = (int) (display.getHeight() * 0.1 - 300);
		lp.alpha = 0.5f;
		selectorDialog.getWindow().setAttributes(lp);

		// The timer task runs on a background thread, so it posts to handler and does not dismiss
		// the dialog directly; it cancels itself after its single run.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
				timer.cancel();
			}
		}, 2000);

	}

	
	/**
	 * Created on the thread that builds the activity, so handleMessage runs there and can touch
	 * the dialog. It checks isShowing because the user may already have closed the dialog by
	 * tapping outside it.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (null != selectorDialog && selectorDialog.isShowing()) {
				selectorDialog.dismiss();
			}
		}
	};

	
	/**
	 * 验证验证码
	 */
	private void verifyVC() {
		String phoneNumber = reg_name.getText().toString().trim();
		// The phone number is validated again here because it may have been edited since the code
		// was requested.
		String Verify_vc = reg_verification_code.getText().toString().trim();
		if ("".equals(phoneNumber)) {
			showToastMsg("请输入手机号码");
		} else if (!VerifyTool.isMobileNO(phoneNumber)) {
			showToastMsg("请输入正确手机号码");
		} else if ("".equals(Verify_vc)) {
			showToastMsg("请输入验证码");
		} else {
			BaseRequest request = new BaseRequest(true, this);
			request.put("phone", phoneNumber);
			request.put("pcode", Verify_vc);
			sendGetHttpC(ServerAddress.getAds("/user/verifyCaptcha.html"), request, new BaseJsonParseable(), 2);
			reg_btn.setClickable(false);
			setLoadDialog();
		}
	}

	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		closeLoadDialog();
		// Runs before the status check, so a failed response also unlocks the button again.
		reg_btn.setClickable(true);
		super.reproseSgHttpClient(data, requestCode);
		printLogcat(requestCode + "++"
				+ ((BaseJsonParseable) data).contextInfo);
		BaseJsonParseable datas = (BaseJsonParseable) data;
		printLogcat(requestCode + "++" + datas.isStatus);
		if (datas.isStatus) {
			switch (requestCode) {
			case 1:
				voiceRegistered();
				if(type == 1){
					// The voice-code views are attached to the countdown only while registering.
					time.setVoiceRegistered(view_space, voice_layout);
				}
				time.start();
				showToastMsg("已发送短信,请注意查收...");
				break;
			case 2:
				pcode = JsonIParse.getString(
						JsonIParse.getJson(datas.contextInfo, "data"), "pcode");
				printLogcat("pcode" + pcode);
				reg_linLayout1.setVisibility(View.GONE);
				reg_linLayout2.setVisibility(View.VISIBLE);
				reg_btn.setText( type ==1?"注册":"确定");
				agreeLl.setVisibility(View.GONE);
				// After the switch to the password layout, the voice-code option is detached from
				// the countdown.
				time.removeVoiceRegistered();
				break;
			case 3:
				// Both code and uid are read from the nested "data" object and stored before
				// saveLoginInfo receives the full response text.
				SharePrefHelper.setString("code",
								JsonIParse.getString(JsonIParse.getJson(
										datas.contextInfo, "data"), "code"));
				
				SharePrefHelper.setString("uid",
								JsonIParse.getString(JsonIParse.getJson(
										datas.contextInfo, "data"), "uid"));
				UserInfo.getInstance().saveLoginInfo(datas.contextInfo);
				if(type !=1){
					showToastMsg("重置密码成功");
					finish();
				}else{
					// On registration the loop finishes every activity in the shared list,
					// including this one, instead of calling finish() alone.
					for (int i = 0; i < UserLoginActivity.mActivity.size(); i++) {
						UserLoginActivity.mActivity.get(i).finish();
					}
				}
				break;
			case 4:
				showLucencyDialog();
				view_space.setVisibility(View.VISIBLE);
				// After a voice code is requested, the voice option is hidden and view_space is
				// shown in its place.
				voice_layout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		} else {
			// Any failed status shows the server's "msg" text, whichever request code was sent.
			showToastMsg(JsonIParse.getString(datas.contextInfo, "msg"));
		}
	}

	
	@Override
	protected void onStop() {
		// Dismisses a tip that is still showing when the screen stops, before its two-second timer
		// fires.
		if (null != selectorDialog && selectorDialog.isShowing()) {
			selectorDialog.dismiss();
		}
		super.onStop();
	}

	
}
