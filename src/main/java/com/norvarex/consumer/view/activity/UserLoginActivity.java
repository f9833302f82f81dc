/*
 * Password login screen. userLogin validates the phone and password, hashes the password and sends
 * it with the phone, device brand and model under request code 1. reproseSgHttpClient then stores
 * code, uid and usertype in ctrler.sp, saves the user info, passes uid and code to the application
 * object and finishes. The other click targets open RegisteredActivity, with type 1 from the
 * register link or type 2 from updatePassword, or switch to SmsLoginActivity.
 */
package com.norvarex.consumer.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norvarex.consumer.Controller.system.AppManager;
import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.MD5;
import com.norvarex.consumer.model.utils.SoftInputUtils;
import com.norvarex.consumer.model.utils.StringTool;
import com.norvarex.consumer.model.utils.VerifyTool;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.xmk.base.UserInfo;

import java.util.ArrayList;

public class UserLoginActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = UserLoginActivity.class.getName();
	private Button login_btn;
	private EditText login_psw, login_name;
	private TextView sms_login, login_reg_tv, login_forgot_password;
	private CheckBox xieyi_box;
	
	private boolean isLogin = false;
	/**
	 * Static, so it is shared across instances; onCreate adds every instance and the register
	 * click adds the current one again, and this class only ever adds to it.
	 */
	public static ArrayList<Activity> mActivity = new ArrayList<Activity>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIsRightS(false);
		setContentView(R.layout.user_login);
		goBack();
		setHeadTitle("登录");
		setHeadBackg(R.color.color_bg);
		init();
		mActivity.add(this);
	}

	private void init() {
		login_btn = (Button) findViewById(R.id.login_btns);
		login_name = (EditText) findViewById(R.id.login_name);
		login_psw = (EditText) findViewById(R.id.login_psw);
		xieyi_box = (CheckBox) findViewById(R.id.sms_login_checkbox);
		login_forgot_password = (TextView) findViewById(R.id.forget_password);
		sms_login = (TextView) findViewById(R.id.sms_login);
		login_reg_tv = (TextView) findViewById(R.id.login_reg_tv);
		login_btn.setOnClickListener(this);
		login_forgot_password.setOnClickListener(this);
		sms_login.setOnClickListener(this);
		login_reg_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_reg_tv:
			Bundle bundle = new Bundle();
			bundle.putInt("type", 1);
			ctrler.jumpToActivity(RegisteredActivity.class, bundle, true);
			mActivity.add(this);
			break;
		case R.id.login_btns:
			userLogin();
			break;
		case R.id.forget_password:
			updatePassword();
			break;
		case R.id.sms_login:
			// Leaves for the SMS login; finish() keeps this screen out of the back stack.
			ctrler.jumpToActivity(SmsLoginActivity.class, true);
			finish();
			break;
		}
	}

	/**
	 * 忘记密码
	 */
	private void updatePassword() {
		Bundle bundle = new Bundle();
		bundle.putInt("type", 2);
		ctrler.jumpToActivity(RegisteredActivity.class, bundle, true);
	}

	/**
	 * 点击登录的方法
	 */
	private void userLogin() {
		// The keyboard is closed before any check, so it closes even when validation fails.
		SoftInputUtils.closeSoftInput(UserLoginActivity.this);
		String name = login_name.getText().toString().trim();
		String password = login_psw.getText().toString().trim();
		// Same order as the SMS screen (empty phone, malformed phone, then empty password),
		// showing only the first failure.
		if ("".equals(name)) {
			showToastMsg("请输手机号码");
		} else if (!VerifyTool.isMobileNO(name)) {
			showToastMsg("请输入正确的手机号码");
		} else if ("".equals(password)) {
			showToastMsg("请输入密码");
		} else {
			BaseRequest request = new BaseRequest(true, this);
			request.put("phone", name);
			// The password is MD5-encoded and the result is passed through
			// StringTool.encryptionPassword, so the typed text is not put in the request; pwdtype
			// "0" marks a password login at the address SmsLoginActivity uses with "1".
			request.put("password", StringTool.encryptionPassword(MD5.Encode(password)));
			request.put("pwdtype", "0");
			request.put("brand", AppManager.MobileName());
			request.put("model", AppManager.moblieMode());
			sendGetHttpC(ServerAddress.getAds("/user/login.html"), request, new BaseJsonParseable(), 1);
			// Blocked until a response arrives and re-enables it, so one login is pending at a
			// time.
			login_btn.setClickable(false);
			setLoadDialog();
		}
	}

	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		super.reproseSgHttpClient(data, requestCode);
		login_btn.setClickable(true);
		
		BaseJsonParseable datas = (BaseJsonParseable) data;
		if (datas.isStatus) {// 成功
			switch (requestCode) {
			case 1:
				// 如果是登陆请求
				ctrler.sp.setString("code", JsonIParse.getString(JsonIParse.getJson(datas.contextInfo, "data"), "code"));
				ctrler.sp.setString("uid", JsonIParse.getString(JsonIParse.getJson(datas.contextInfo, "data"), "uid"));
				// 保存用户信息;
				ctrler.sp.setString("usertype",JsonIParse.getString(JsonIParse.getJson(datas.contextInfo, "data"), "usertype"));
				UserInfo.getInstance().saveLoginInfo(datas.contextInfo);

				((XmnConsumerApplication)getApplication()).setUserInfo(Integer.valueOf(ctrler.sp.getString("uid")), ctrler.sp.getString("code"));
				finish();
				break;
			default:
				break;
			}
		} else {// 失败
			// This class only sends code 1; code 2 shows nothing, and any other code shows the
			// server msg as code 1 does.
			switch (requestCode) {
			case 1:
				// 登陆返回
				showToastMsg(JsonIParse.getString(datas.contextInfo, "msg"));
				break;
			case 2:
				// 验证码返回
				break;
			default:
				showToastMsg(JsonIParse.getString(datas.contextInfo, "msg"));
				break;
			}

		}
		closeLoadDialog();
	}
}
