/*
 * Shows the password-management menu, with rows to change the login password, change the
 * withdrawal password, or start the forgotten-withdrawal-password flow. Every onResume posts the
 * user code to the getUpdatePwdNum endpoint with request code 1, and reproseSgHttpClient stores
 * the returned data.num in paymentFrist. onClick passes that stored value under the TIXIAN key to
 * OptionsPasswordTixianActivity, so the value forwarded is whatever the latest response left
 * there.
 */
package com.norvarex.consumer.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密码管理主面板
 * 
 */
public class OptionsPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout optPasswordLogin;
	private RelativeLayout optPasswordTiXian;
	private RelativeLayout options_tixian_password_wj;// 忘记密码
	/**
	 * Bundle key under which the withdrawal-password change count is passed to
	 * OptionsPasswordTixianActivity.
	 */
	public static final String TIXIAN = "tixian";
	/**
	 * Stays null until the first count response is parsed; tapping the withdrawal row before then
	 * forwards null.
	 */
	private String paymentFrist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options_password_act);
		setHeadTitle(getString(R.string.options_password));
		goBack();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
			// Runs on every return to this screen, so the count is queried again after the user
			// comes back from a password screen.
			intentData();
	}
	/**
	 * 查询修改提现密码的次数
	 */
	private void intentData() {
		SharePrefHelper sp=SharePrefHelper.getInstance(this);
		String code = sp.getString("code");
		BaseRequest request=new BaseRequest(true,this);
		request.put("code", code);
		
		sendPostHttpC(ServerAddress.getAds("/payment/getUpdatePwdNum.html"), request,
				new  BaseJsonParseable(), 1);
	}

	private void initView() {
		optPasswordLogin = (RelativeLayout) findViewById(R.id.options_password_login);
		optPasswordTiXian = (RelativeLayout) findViewById(R.id.options_password_tixian);
		options_tixian_password_wj = (RelativeLayout) findViewById(R.id.options_tixian_password_wj);
		optPasswordLogin.setOnClickListener(this);
		optPasswordTiXian.setOnClickListener(this);
		options_tixian_password_wj.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.options_password_login:// 修改登录密码
			ctrler.jumpTo(OptionsPasswordLoginActivity.class);
			break;
		case R.id.options_password_tixian:// 修改提现密码
			Bundle bundle = new Bundle();
			bundle.putString(TIXIAN, paymentFrist);
			ctrler.jumpToActivity(OptionsPasswordTixianActivity.class,
					bundle, false);
			break;
		case R.id.options_tixian_password_wj:
			// 忘记提现密码
			ctrler.jumpTo(ForgetWithdrawalPasswordActivity.class);
			break;

		}

	}

	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		super.reproseSgHttpClient(data, requestCode);
		BaseJsonParseable datas = (BaseJsonParseable) data;
		JSONObject json = null;
			if (datas.isStatus) {
				switch (requestCode) {
				case 1:
					json=JsonIParse.getJson(datas.contextInfo, "data");
					try {
						// On a JSONException the stack trace is printed and paymentFrist keeps its
						// previous value.
						paymentFrist=json.getString("num");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
			
		}

	}
	
}
