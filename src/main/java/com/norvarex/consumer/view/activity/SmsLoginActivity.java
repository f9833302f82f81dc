/*
 * Logs a user in with a phone number and a one-time code sent by SMS. Both buttons check the phone
 * field and send a GET request through sendGetHttpC, tagged with request code 1 to send a code or
 * 2 to log in. reproseSgHttpClient branches on that tag when the result arrives. A successful code
 * request starts the TimeCount countdown bound to the get-code button. A successful login stores
 * code and uid in ctrler.sp, saves the user info and closes the screen; the header's right action
 * opens RegisteredActivity instead.
 */
package com.norvarex.consumer.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.SoftInputUtils;
import com.norvarex.consumer.model.utils.TimeCount;
import com.norvarex.consumer.model.utils.VerifyTool;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.xmk.base.UserInfo;

/**
 * 短信登录
 * 
 */
public class SmsLoginActivity extends BaseActivity implements View.OnClickListener {
	/** 获取验证码 */
	private Button sms_login_get_code;
	/** 登录 */
	private Button sms_login_btn;
	private CheckBox sms_login_checkbox;
	private EditText sms_login_name;
	private EditText sms_login_verification_code;
	private TimeCount time;
	private LinearLayout argen_ll;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_login_and_registered);
		goBack();
		setHeadTitle("登录");
		// finish() after the jump keeps this login screen out of the back stack behind
		// registration.
		setHeadRightTitle("注册",new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ctrler.jumpTo(RegisteredActivity.class);
				finish();
			}
		}, R.color.registered_color);
		init();
	}

	private void init() {
		sms_login_btn = (Button) findViewById(R.id.sms_login_btn);
		sms_login_name = (EditText) findViewById(R.id.sms_login_name);
		sms_login_verification_code = (EditText) findViewById(R.id.sms_login_verification_code);
		sms_login_get_code = (Button) findViewById(R.id.sms_login_get_code);
		sms_login_checkbox = (CheckBox) findViewById(R.id.sms_login_checkbox);
		argen_ll =(LinearLayout) findViewById(R.id.argen_ll);
		argen_ll.setVisibility(View.GONE);
		sms_login_btn.setOnClickListener(this);
		sms_login_get_code.setOnClickListener(this);
		sms_login_checkbox.setOnClickListener(this);
		// The countdown is bound to the get-code button; it starts only after the server confirms
		// the SMS was sent, and it is cancelled when that request fails.
		time = new TimeCount(sms_login_get_code);
	}

	@Override
	public void onClick(View v) {
		// The checkbox also uses this listener but matches no case, so its clicks do nothing here.
		switch (v.getId()) {
		case R.id.sms_login_get_code:
			// 隐藏软键盘，执行获取验证码
			getVerificationCode();

			break;
		case R.id.sms_login_btn:
			// 登录按钮
			smsLogin();
			break;

		}
	}

	/**
	 * 登陆请求
	 * 
	 */
	private void smsLogin() {
		String vc = sms_login_verification_code.getText().toString().trim();
		String username = sms_login_name.getText().toString().trim();
		// Checks run in order (empty phone, malformed phone, empty code), and only the first
		// failure is shown, with no request sent; for example, an empty phone with code "1234"
		// only reports the missing phone.
		if ("".equals(username)) {
			showToastMsg("请输入手机号码");
		} else if (!VerifyTool.isMobileNO(username)) {
			showToastMsg("请输入正确的手机号码");
		} else if ("".equals(vc)) {
			showToastMsg("请输入验证码");
		} else {
			SoftInputUtils.closeSoftInput(this);
			BaseRequest request = new BaseRequest(true, this);
			request.put("phone", username);
			// The SMS code goes in the password parameter, and pwdtype "1" marks it as a code;
			// UserLoginActivity posts to the same address with pwdtype "0" and a hashed password.
			request.put("password", vc);
			request.put("pwdtype", "1");
			sendGetHttpC(ServerAddress.getAds("/user/login.html"), request, new BaseJsonParseable(), 2);
			// Stays disabled until reproseSgHttpClient re-enables it, so a second login cannot be
			// sent while one is pending.
			sms_login_btn.setClickable(false);
			setLoadDialog();
		}
	}

	/**
	 * 获取验证码
	 */
	private void getVerificationCode() {
		String phone = sms_login_name.getText().toString();
		// The keyboard is closed before validation, so it closes even when the phone is rejected.
		SoftInputUtils.closeSoftInput(this);
		if (!"".equals(phone) && VerifyTool.isMobileNO(phone)) {

			BaseRequest request = new BaseRequest(true, this);
			request.put("phone", phone);

			sendGetHttpC(ServerAddress.getAds("/user/sendRandPassword.html"), request,
					new BaseJsonParseable(), 1);

			setLoadDialog();
		} else {
			showToastMsg("请输入正确的手机号");
		}

	}
	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		super.reproseSgHttpClient(data, requestCode);
		// Re-enabled for every response, whatever its code, so a failed login can be retried.
		sms_login_btn.setClickable(true);
		 
		printLogcat(requestCode + "++");
		BaseJsonParseable datas = (BaseJsonParseable) data;
		if (datas.isStatus) {// 成功
			switch (requestCode) {
			case 1:
				// 验证码返回
				showToastMsg("验证短信发送成功,注意查收");
				time.start();
				break;
			case 2:
				// 登陆返回
				ctrler.sp.setString("code", JsonIParse.getString(
						JsonIParse.getJson(datas.contextInfo, "data"), "code"));
				ctrler.sp.setString("uid", JsonIParse.getString(
						JsonIParse.getJson(datas.contextInfo, "data"), "uid"));
				// 保存用户信息;

				UserInfo.getInstance().saveLoginInfo(datas.contextInfo);

				finish();
				break;
			}
		} else {
			switch (requestCode) {
			case 1:
				// 验证码返回
				showToastMsg(JsonIParse.getString(datas.contextInfo, "msg"));
				time.onCancel();
				break;
			case 2:
				// 登陆返回
				showToastMsg(JsonIParse.getString(datas.contextInfo, "msg"));
				break;
			}
		}
		// Runs after every branch, closing the dialog that either request method opened with
		// setLoadDialog.
		closeLoadDialog();
	}
}
