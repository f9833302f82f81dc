/*
 * Runs a two-step "forgot withdrawal password" screen. In the first step a phone number is typed
 * and checked; the view then switches to a second step that shows the number with
 * verification-code and new-password fields. The text on the next button decides which step a
 * click runs. Both server calls report back through reproseSgHttpClient under request codes 0
 * (send code) and 1 (reset). The countdown on the get-code button starts only once the server
 * confirms the code was sent.
 */
package com.norvarex.consumer.view.activity;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.MD5;
import com.norvarex.consumer.model.utils.TimeCount;
import com.norvarex.consumer.model.utils.VerifyTool;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;

public class ForgetWithdrawalPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText fwp_edt1, fwp_edt2, fwp_edt3;
	private LinearLayout fwp_show_ll2;
	private TextView fwp_show_number_text;
	private ImageView fwp_show_psw_img;
	private Button fwp_get_code;
	private Button fwp_next;
	/**
	 * Countdown bound to the get-code button; started in reproseSgHttpClient only after a
	 * successful send.
	 */
	private TimeCount time;
	/**
	 * True while the new password is shown as plain text; each successful toggle flips it.
	 */
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_withdrawal_password);
		goBack();
		setHeadTitle("忘记提现密码");
		initView();
	}

	private void initView() {
		fwp_edt1 = (EditText) findViewById(R.id.fwp_edt1);
		fwp_edt2 = (EditText) findViewById(R.id.fwp_edt2);
		fwp_edt3 = (EditText) findViewById(R.id.fwp_edt3);
		fwp_show_ll2 = (LinearLayout) findViewById(R.id.fwp_show_ll2);
		fwp_show_number_text = (TextView) findViewById(R.id.fwp_show_number_text);
		fwp_show_psw_img = (ImageView) findViewById(R.id.fwp_show_psw_img);
		fwp_get_code = (Button) findViewById(R.id.fwp_get_code);
		fwp_next = (Button) findViewById(R.id.fwp_next);
		fwp_show_psw_img.setOnClickListener(this);
		fwp_get_code.setOnClickListener(this);
		fwp_next.setOnClickListener(this);
		time = new TimeCount(fwp_get_code);
	}

	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		super.reproseSgHttpClient(data, requestCode);
		BaseJsonParseable datas = (BaseJsonParseable) data;
		// Any failed request shows the server's "msg" field instead of running the success branch.
		if (datas.isStatus) {
			switch (requestCode) {
			case 0:
				showToastMsg("验证码已发送,请注意查收");
				time.start();
				break;
			case 1:
				showToastMsg("修改提现密码成功");
				finish();
				break;
			default:
				break;
			}
		} else {
			// Only the code request (0) has a countdown to stop; a failed reset (1) just shows the
			// message.
			if (requestCode == 0) {
				time.onCancel();
			}
			showToastMsg(JsonIParse.getString(datas.contextInfo, "msg"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fwp_get_code:// 验证码
			getVerifyCode();
			break;
		case R.id.fwp_show_psw_img:// 切换密码是否显示
			setPasswordShowOrHide();
			break;
		case R.id.fwp_next:// 下一步
			showFWP();
			break;
		}
	}

	/*
	 * 获取验证码
	 */
	private void getVerifyCode() {
		BaseRequest req = new BaseRequest(true, this);
		req.put("code", ctrler.sp.getString("code"));
		// The phone comes from the shown-number label, which VerifyPassword fills only after step
		// one passes.
		req.put("phone", fwp_show_number_text.getText().toString());
		sendGetHttpC(ServerAddress.getAds("/payment/sendCaptcha.html"), req,
				new BaseJsonParseable(), 0);
	}

	/*
	 * 重置密码
	 */
	private void resetPassword() {

		String number = fwp_show_number_text.getText().toString();
		String vfeCode = fwp_edt2.getText().toString();
		String psw = fwp_edt3.getText().toString();
		// Checks run in order and the first failing one shows a toast; nothing is sent unless all
		// pass.
		if ("".equals(number))
			showToastMsg("请输入手机号码");
		else if (!VerifyTool.isMobileNO(number))
			showToastMsg("请输入正确的手机号码");
		else if ("".equals(vfeCode))
			showToastMsg("请输入验证码");
		else if ("".equals(psw))
			showToastMsg("请请输入新密码");
		else {
			BaseRequest req = new BaseRequest(true, this);
			req.put("phone", number);
			// The password is sent as an MD5 hash, and the sign is put last, built from req.set()
			// once every other field is in place.
			req.put("pwd", MD5.Encode(psw));
			req.put("pcode", vfeCode);
			req.put("code", ctrler.sp.getString("code"));
			req.put("uuid", MD5.getUUID());
			req.put("sign", MD5.Encode(req.set()));
			sendGetHttpC(ServerAddress.getAds("/payment/resetPwdByPhone.html"),
					req, new BaseJsonParseable(), 1);
		}
	}

	private void showFWP() {
		// The step is read from the button label: VerifyPassword changes "下一步" to "完成重置", so later
		// clicks go to resetPassword. Changing either label text elsewhere would break this
		// dispatch.
		String text = fwp_next.getText().toString();
		if ("下一步".equals(text)) { // 验证手机号码
			VerifyPassword();
		} else { // 重置密码
			resetPassword();
		}
	}

	/**
	 * 验证手机号码,通过后切换到重置密码界面
	 * */
	private void VerifyPassword() {
		String number = fwp_edt1.getText().toString();
		if ("".equals(number))
			showToastMsg("请输入手机号码");
		else if (!VerifyTool.isMobileNO(number))
			showToastMsg("请输入正确的手机号码");
		else {
			// In this branch number is never empty, so the second-step layout becomes visible and
			// the phone input is hidden.
			fwp_show_ll2.setVisibility("".equals(number) ? View.GONE : View.VISIBLE);
			fwp_edt1.setVisibility("".equals(number) ? View.VISIBLE : View.GONE);
			setHeadTitle("重置提现密码");
			fwp_show_number_text.setText(number);
			fwp_next.setText("完成重置");
		}
	}

	/**
	 * @explain:是否显示密码
	 * */
	private void setPasswordShowOrHide() {
		String str = fwp_edt3.getText().toString();
		// An empty password blocks the toggle and leaves flag unchanged.
		if ("".equals(str))
			showToastMsg("请输入新提现密码");
		else {
			if (!flag) {
				fwp_edt3.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
			} else {
				fwp_edt3.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
			}
			flag = !flag;
			// Puts the cursor back at the end of the text after the transformation method changes.
			fwp_edt3.setSelection(str.length());
			fwp_edt3.postInvalidate();
		}
	}
}
