/*
 * Lets the user change the login password through three password fields, each with an icon that
 * toggles plain-text display, and a save button that checks the input and posts it. passwordManage
 * checks the fields in a fixed order and calls submitPassword only when all checks pass.
 * submitPassword hashes each value, signs the request and posts it with request code 1 while a
 * loading dialog is shown. reproseSgHttpClient closes that dialog, then either shows a success
 * toast and finishes or shows the server's msg.
 */
package com.norvarex.consumer.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.MD5;
import com.norvarex.consumer.model.utils.StringTool;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;

/**
 * 修改登陆密码
 * 
 * 
 */
public class OptionsPasswordLoginActivity extends BaseActivity {

	private EditText etOldPassword;
	private EditText etNewPassword;
	private EditText etOkPassWord;
	private Button btnSave;
	private ImageView et_op_img;
	private ImageView et_np_img;
	private ImageView et_ap_img;

	/**
	 * Each flag is true while the matching field shows plain text; all start false and are flipped
	 * on every tap of that field's icon.
	 */
	private boolean mDisplayFlag1 = false;
	private boolean mDisplayFlag2 = false;
	private boolean mDisplayFlag3 = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIsRightS(false);
		setContentView(R.layout.options_password_login_act);
		setHeadTitle(getString(R.string.options_password_login_edit));
		goBack();
		initView();
	}

	private void initView() {
		this.etOldPassword = (EditText) findViewById(R.id.et_old_password);
		this.etNewPassword = (EditText) findViewById(R.id.et_new_password);
		this.etOkPassWord = (EditText) findViewById(R.id.et_affirm_password);
		this.btnSave = (Button) findViewById(R.id.btn_password_save);

		this.et_op_img = (ImageView) findViewById(R.id.et_op_img);
		this.et_np_img = (ImageView) findViewById(R.id.et_np_img);
		this.et_ap_img = (ImageView) findViewById(R.id.et_ap_img);

		// 保存密码
		this.btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				passwordManage();
			}
		});
		// 判断原密码里面是否有文字
		etOldPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				String str = s.toString();
				if (!"".equals(str)) {
					et_op_img.setVisibility(View.GONE);
				} else {
					et_op_img.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
		// 判断新密码里面是否有文字
		etNewPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				String str = s.toString();
				if (!"".equals(str)) {
					et_np_img.setVisibility(View.GONE);
				} else {
					et_np_img.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		// 判断确认密码里面是否有文字
		etOkPassWord.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				String str = s.toString();
				if (!"".equals(str)) {
					et_ap_img.setVisibility(View.GONE);
				} else {
					et_ap_img.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		// 密码是否显示
		et_op_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the flag is false the field is switched to HideReturnsTransformationMethod,
				// which shows the characters; otherwise it goes back to
				// PasswordTransformationMethod masking. The flag is flipped afterwards so the next
				// tap reverses it.
				if (!mDisplayFlag1) {
					etOldPassword
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					;
				} else {
					etOldPassword
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					;
				}
				mDisplayFlag1 = !mDisplayFlag1;
				// postInvalidate asks for a redraw so the new transformation appears.
				etOldPassword.postInvalidate();
			}

		});
		// 密码是否显示
		et_np_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mDisplayFlag2) {
					etNewPassword
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					;
				} else {
					etNewPassword
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					;
				}
				mDisplayFlag2 = !mDisplayFlag2;
				etNewPassword.postInvalidate();
			}

		});
		// 密码是否显示
		et_ap_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mDisplayFlag3) {
					etOkPassWord
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					;
				} else {
					etOkPassWord
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					;
				}
				mDisplayFlag3 = !mDisplayFlag3;
				etOkPassWord.postInvalidate();
			}

		});

	}

	/**
	 * Fields are trimmed before checking, so surrounding spaces neither count towards length nor
	 * get sent. The first failing check shows its toast and stops: each field must be non-empty
	 * and 6 to 20 characters, old first, then new, then confirm, and only after that are new and
	 * confirm compared.
	 */
	protected void passwordManage() {
		final String oldPassword = etOldPassword.getText().toString().trim();
		final String newWord = etNewPassword.getText().toString().trim();
		final String okPassword = etOkPassWord.getText().toString().trim();
		if ("".equals(oldPassword)) {
			showToastMsg("请输入原密码");
		} else if (oldPassword.length() < 6 || oldPassword.length() > 20) {
			showToastMsg("原密码错误");
		} else if ("".equals(newWord)) {
			showToastMsg("请输入新密码");
		} else if (newWord.length() < 6 || newWord.length() > 20) {
			showToastMsg("新密码长度只能在6-20位");
		} else if ("".equals(okPassword)) {
			showToastMsg("请输入确认密码");
		} else if (okPassword.length() < 6 || okPassword.length() > 20) {
			showToastMsg("确认密码长度只能在6-20位");
		} else if (!newWord.equals(okPassword)) {
			showToastMsg("两次密码不一致,请重新输入");
		} else {
			submitPassword(oldPassword, newWord, okPassword);
		}

	}

	private void submitPassword(String oldPassword, String newWord,
			String okPassword) {
		String code = ctrler.sp.getString("code");
		// Each password goes through MD5.Encode and then StringTool.encryptionPassword. The
		// confirm value is hashed and sent separately as newPassword2, even though it equals the
		// new one.
		String password = StringTool.encryptionPassword(MD5
				.Encode(oldPassword));
		String newPassword0 = StringTool.encryptionPassword(MD5
				.Encode(newWord));
		String newPassword2 = StringTool.encryptionPassword(MD5
				.Encode(okPassword));
		BaseRequest request = new BaseRequest(true, this);
		request.put("code", code);
		request.put("password", password);
		request.put("newPassword", newPassword0);
		request.put("newPassword2", newPassword2);
		request.put("uuid", MD5.getUUID());
		// The sign is taken from request.set() after the code, passwords and uuid are put, and is
		// the last field added.
		request.put("sign", MD5.Encode(request.set()));
		sendPostHttpC(ServerAddress.getAds("/user/updatePassword.html"),
				request, new BaseJsonParseable(), 1);
		// The loading dialog opens after the request is handed off and is closed at the start of
		// reproseSgHttpClient.
		setLoadDialog();
	}

	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		super.reproseSgHttpClient(data, requestCode);
		closeLoadDialog();
		BaseJsonParseable datas = (BaseJsonParseable) data;
		if (datas.isStatus) {
			switch (requestCode) {
			case 1:
				showToastMsg("修改密码成功");
				finish();
				break;
			}
		} else {
			// On any failed status the server's msg text is shown as a toast and the screen stays
			// open for another attempt.
			showToastMsg(JsonIParse.getString(datas.contextInfo, "msg"));
		}
	}
}
