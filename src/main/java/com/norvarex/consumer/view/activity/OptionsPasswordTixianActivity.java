/*
 * Lets the user set, change or verify a withdrawal password; the mode comes from the string extra
 * "tixian", where "0" sets a first password, "-1" verifies an existing one, and any other value
 * changes it. initView decides which input rows show and wires eye icons that toggle masking. The
 * save button then checks the input locally and posts MD5-hashed values to one of three payment
 * endpoints, tagged with request codes 2, 3 and 1 respectively. reproseSgHttpClient handles every
 * reply: it re-enables the button and closes the loading dialog, and on success stores the
 * password hash under "withdraw" in shared preferences before finishing or moving on to
 * WithdrawalActivity.
 */
package com.norvarex.consumer.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.MD5;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;

public class OptionsPasswordTixianActivity extends BaseActivity {

	private Button btnSave;
	private EditText etNewPassword, etOldPassword ,etOkPassWord;
	/**
	 * Holds the confirmation password in plain text after passwordManage or passwordFirstManage,
	 * but its MD5 hash after passwordCheck; reproseSgHttpClient hashes it for codes 1 and 2 and
	 * stores it as is for code 3, so every path stores an MD5 of the entered text.
	 */
	private String okPassword;
	/**
	 * Mode string read from the "tixian" extra; it is compared only against "0" and "-1".
	 */
	private String paymentFrist;
	private LinearLayout llPswNew, llPswOld ,llPswOk;
	/**
	 * User code from shared preferences, sent as the "code" field of each request; the submit
	 * methods read it again just before sending.
	 */
	private String code;
	private TextView tishi;
	private ImageView et_tx_op_img ,et_tx_np_img ,et_tx_ap_img;
	//闭眼还是睁眼，默认为闭眼(false)
	private boolean flag1 = false;
	private boolean flag2 = false;
	private boolean flag3 = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIsRightS(false);
		// getExtras() is used directly, so the starting intent must carry extras; a missing
		// "tixian" key leaves the mode null, which matches neither "0" nor "-1" and takes the
		// change-password path.
		paymentFrist = getIntent().getExtras().getString("tixian");
		setContentView(R.layout.options_password_tixian_act);
		code = SharePrefHelper.getString("code");
		setHeadTitle("提现密码修改");
		goBack();
		initView();
	}

	private void initView() {
		etOldPassword = (EditText) findViewById(R.id.et_old_password);
		etNewPassword = (EditText) findViewById(R.id.et_new_password);
		etOkPassWord = (EditText) findViewById(R.id.et_affirm_password);
		llPswNew = (LinearLayout) findViewById(R.id.ll_new_paw);
		llPswOld = (LinearLayout) findViewById(R.id.ll_old_paw);
		llPswOk = (LinearLayout) findViewById(R.id.ll_ok_paw);
		btnSave = (Button) findViewById(R.id.btn_password_save);
		tishi = (TextView) findViewById(R.id.tishi);
		et_tx_op_img = (ImageView) findViewById(R.id.et_tx_op_img);
		et_tx_np_img = (ImageView) findViewById(R.id.et_tx_np_img);
		et_tx_ap_img = (ImageView) findViewById(R.id.et_tx_ap_img);
		
		// Any mode other than "0", including "-1", shows all three rows and relabels the title,
		// the button and the hints.
		if ("0".equals(paymentFrist)) { // 第一次设置密码（首次不显示原密码输入框）
			llPswOld.setVisibility(View.GONE);
		} else {
			setHeadTitle("提现");
			btnSave.setText("确定");

			llPswNew.setVisibility(View.VISIBLE);
			llPswOld.setVisibility(View.VISIBLE);
			llPswOk.setVisibility(View.VISIBLE);
			etNewPassword.setHint("请输入6位数字密码");
			etOkPassWord.setHint("请输入6位数字密码");
		}
		
		// Each eye icon flips its own flag: from false it reveals the text with
		// HideReturnsTransformationMethod, from true it masks it again, and postInvalidate redraws
		// the field.
		et_tx_op_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!flag1) {
					etOldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				else {
					etOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				flag1 = !flag1;
				etOldPassword.postInvalidate();
			}
		});
		
		et_tx_np_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!flag2) {
					etNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				else {
					etNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				flag2 = !flag2;
				etNewPassword.postInvalidate();
				
			}
		});
		
		et_tx_ap_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!flag3) {
					etOkPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				else {
					etOkPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				flag3 = !flag3;
				etOkPassWord.postInvalidate();
			}
		});
		
		// Hides the old-password eye icon on every text change, whether or not the field is empty;
		// the two watchers below do the same for their fields.
		etOldPassword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str  = s.toString();
				if (!"".equals(str)) {
					et_tx_op_img.setVisibility(View.GONE);
				}
				else {
					et_tx_op_img.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		etNewPassword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str  = s.toString();
				if (!"".equals(str)) {
					et_tx_np_img.setVisibility(View.GONE);
				}
				else {
					et_tx_np_img.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		etOkPassWord.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str  = s.toString();
				if (!"".equals(str)) {
					et_tx_ap_img.setVisibility(View.GONE);
				}
				else {
					et_tx_ap_img.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	
		// Every branch hides the keyboard first and then routes by mode, so a null mode goes to
		// passwordManage.
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 第一次设置密码
				if ("0".equals(paymentFrist)) {
					closeEdit();
					passwordFirstManage();
				} else if ("-1".equals(paymentFrist)) {
					// 验证密码
					closeEdit();
					// In verify mode only the new-password row stays visible, because
					// passwordCheck reads the password from etNewPassword.
					llPswOld.setVisibility(View.GONE);
					llPswNew.setVisibility(View.VISIBLE);
					llPswOk.setVisibility(View.GONE);
					passwordCheck();
				} else {
					closeEdit();
					passwordManage();
				}
			}
		});
	}
	protected void closeEdit() {
		// peekDecorView returns null before the window's decor exists, and then there is no window
		// token to hide the keyboard from.
		View view=OptionsPasswordTixianActivity.this.getWindow().peekDecorView();
		if(view!=null){
			   //从窗口获取输入管理服务
			   InputMethodManager inputmanger=(InputMethodManager) OptionsPasswordTixianActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
			   //隐藏软键盘   参数1：窗口令牌  参数2：隐藏方式
			   inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Rejects an empty or longer-than-6 entry with a toast; otherwise it posts the hash to
	 * checkWalletPwd with request code 3.
	 */
	protected void passwordCheck() {
		String withdraw;
		withdraw = etNewPassword.getText().toString().trim();// 提现密码

		if ("".equals(withdraw)) {
			showToastMsg("请输入提现密码");
		} else if(withdraw.length() > 6){
			showToastMsg("提现密码长度为6位");
		}
		else {
			// The hash is kept in the okPassword field because the code 3 success branch stores it
			// directly.
			okPassword = MD5.Encode(withdraw);
			BaseRequest request = new BaseRequest(true, this);
			request.put("code", code);
			request.put("pwd", okPassword);
			sendPostHttpC(ServerAddress.getAds("/payment/checkWalletPwd.html"),
					request, new BaseJsonParseable(), 3);
			setLoadDialog();
			// The button stays unclickable until reproseSgHttpClient re-enables it, so repeated
			// taps cannot send a second request while one is pending.
			btnSave.setClickable(false);
		}
	}

	protected void passwordManage() {

		String oldPassword;
		String newPasword;
		oldPassword = etOldPassword.getText().toString().trim();// 旧密码
		newPasword = etNewPassword.getText().toString().trim();// 新密码
		okPassword = etOkPassWord.getText().toString().trim();// 重复密码

		// Checks run in order and only the first failing one shows a toast; e.g. old "abc", new
		// "123456", confirm "123457" passes the empty and length checks and stops at the mismatch
		// toast. Here only the new password has a minimum length of 6.
		if ("".equals(oldPassword)) {
			showToastMsg("请输入原密码");
		} else if (oldPassword.length() > 20) {
			showToastMsg("原密码错误");
		}  else if ("".equals(newPasword)) {
			showToastMsg("新密码不能为空");
		} else if ("".equals(okPassword)) {
			showToastMsg("确认密码不能为空");
		} else if(newPasword.length()<6){
			showToastMsg("提现密码为6位数字");
		} else if (!"".equals(newPasword) && !"".equals(okPassword)
				&& !newPasword.equals(okPassword)) {
			showToastMsg("两次密码不一致,请重新输入");
		}  else {
			submitPassword(oldPassword, newPasword, okPassword);
		}

	}

	protected void passwordFirstManage() {

		String newPasword;

		newPasword = etNewPassword.getText().toString().trim();// 新密码
		okPassword = etOkPassWord.getText().toString().trim();// 重复密码

		if ("".equals(newPasword)) {
			showToastMsg("请输入新提现密码");
		} else if ("".equals(okPassword)) {
			showToastMsg("请输入提现确认密码");
		} else if(((newPasword.length() < 6)||(newPasword.length() > 20))
				||((okPassword.length() < 6)||(okPassword.length() > 20))){
			showToastMsg("提现密码为6位数字");
		} else if (!newPasword.equals(okPassword)) {
			showToastMsg("两次密码不一致,请重新输入");
		} else {
			submitFristPassword(newPasword, okPassword);
		}

	}

	/**
	 * The parameters shadow the okPassword field, so hashing them here leaves the field in plain
	 * text for the success handler.
	 */
	private void submitPassword(String oldPassword, String newPasword,
			String okPassword) {
		code = SharePrefHelper.getString("code");
		oldPassword = MD5.Encode(oldPassword);
		newPasword = MD5.Encode(newPasword);
		okPassword = MD5.Encode(okPassword);
		BaseRequest request = new BaseRequest(true, this);
		request.put("code", code);
		request.put("opwd", oldPassword);
		request.put("pwd", newPasword);
		request.put("cpwd", okPassword);
		// A fresh value from MD5.getUUID() goes into each request, ahead of the sign.
		request.put("uuid", MD5.getUUID());
		// 签名：对已放入的参数取MD5
		request.put("sign", MD5.Encode(request.set()));
		sendPostHttpC(ServerAddress.getAds("/payment/updateWalletPwd.html"),
				request, new BaseJsonParseable(), 1);
		btnSave.setClickable(false);
		setLoadDialog();
	}

	private void submitFristPassword(String newPasword, String okPassword) {
		code = SharePrefHelper.getString("code");
		newPasword = MD5.Encode(newPasword);
		okPassword = MD5.Encode(okPassword);
		BaseRequest request = new BaseRequest(true, this);
		request.put("code", code);// code
		request.put("pwd", newPasword);
		request.put("cpwd", okPassword);
		request.put("uuid", MD5.getUUID());
		// Same signing order as submitPassword, but with no old-password field.
		request.put("sign", MD5.Encode(request.set()));
		sendPostHttpC(ServerAddress.getAds("/payment/setWalletPwd.html"),
				request, new BaseJsonParseable(), 2);
		btnSave.setClickable(false);
		setLoadDialog();
	}

	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		super.reproseSgHttpClient(data, requestCode);
		btnSave.setClickable(true);
		closeLoadDialog();
		// The cast holds because every request in this class passes a BaseJsonParseable parser.
		BaseJsonParseable datas = (BaseJsonParseable) data;
		if (datas.isStatus) {
			switch (requestCode) {
			case 1:

				showToastMsg("修改密码成功");
				// 保存新密码的MD5（供下次密码提现验证用）
				SharePrefHelper.setString("withdraw", MD5.Encode(okPassword));
				finish();

				break;
			case 2:
				showToastMsg("设置密码成功");
				// 保存新密码的MD5（供下次密码提现验证用）
				SharePrefHelper.setString("withdraw", MD5.Encode(okPassword));
				finish();
				break;
			case 3:
				// 保存已验证密码的MD5
				SharePrefHelper.setString("withdraw", okPassword);
				// After a verified password the user moves to WithdrawalActivity and this screen
				// closes.
				ctrler.jumpTo(WithdrawalActivity.class);
				finish();
				break;
			}
		} else {
			switch (requestCode) {
			case 1:
				// For a failed update, a server msg equal to the verification-failure text becomes
				// a wrong-old-password toast; any other msg is shown as received.
				if ("验证失败".equals(JsonIParse.getString(datas.contextInfo,
						"msg"))) {
					showToastMsg("原密码错误");
				} else {
					showToastMsg(JsonIParse
							.getString(datas.contextInfo, "msg"));
				}
				break;
			case 2:
				showToastMsg("设置密码失败");
				break;
			case 3:
				showToastMsg("密码验证失败");
				break;
			}
		}

	}
}
