/*
 * Single-field editor for the user's interest text. It is started by the account screen with the
 * current value as the "interest" extra, prefills it and shows how many characters remain out of
 * 15. Submitting sends a signed setUserInfo request; on success the trimmed text is returned with
 * setResult(9, ...) and the screen closes, and on failure the server message is shown. The submit
 * button is disabled while the request runs and enabled again when any reply arrives.
 */
package com.norvarex.consumer.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.MD5;
import com.norvarex.consumer.model.utils.SoftInputUtils;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;

/**
 * 兴趣爱好
 */
public class MyAccount_update_interestActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView ia_interest_count;
	private EditText ia_interest_et;
	private Button ia_interest_btn;
	private String str, oldStr;
	/**
	 * Used only to compute the remaining-count text, e.g. "hobby" (5 characters) gives
	 * "还可以输入10个字".
	 */
	private int MaxLeng = 15;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.individual_account_interest_update);
		goBack();
		setHeadTitle("兴趣");
		oldStr=getIntent().getStringExtra("interest");
		ia_interest_et = (EditText) findViewById(R.id.ia_interest_et);
		ia_interest_count = (TextView) findViewById(R.id.ia_interest_count);
		ia_interest_btn = (Button) findViewById(R.id.ia_interest_btn);
		// With an empty old value, the count text keeps whatever the layout shows until the first
		// edit.
		if("".equals(oldStr)){
			ia_interest_et.setHint("请输入兴趣爱好");
		}else{
			ia_interest_et.setText(oldStr);
			ia_interest_et.setSelection(oldStr.length());
			ia_interest_count.setText("还可以输入" + (MaxLeng - oldStr.length()) + "个字");
		}
		ia_interest_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Counts the trimmed text, so leading and trailing spaces do not reduce the
				// remaining count.
				str = ia_interest_et.getText().toString().trim();
				ia_interest_count.setText("还可以输入" + (MaxLeng - str.length()) + "个字");
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		ia_interest_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ia_interest_btn: // 提交兴趣
			settingInterest();
			break;
		}
	}

	/**
	 * 提交兴趣
	 */
	private void settingInterest() {
		SoftInputUtils.closeSoftInput(this);
		// Disabled so repeated taps cannot send duplicate requests; reproseSgHttpClient enables it
		// again. When login has expired the screen closes instead.
		ia_interest_btn.setClickable(false);
		if (!is_Login()) {
			showToastMsg("登录超期");
			ctrler.jumpTo(UserLoginActivity.class);
			this.finish();
		} else {
			BaseRequest request = new BaseRequest(true, this);
			request.put("interest", ia_interest_et.getText().toString().trim());
			request.put("code", SharePrefHelper.getString("code"));
			request.put("uuid", MD5.getUUID());
			// csign is computed from the parameters already put, so it must be added after
			// interest, code and uuid.
			request.put("csign", MD5.Encode(request.set()));
			sendGetHttpC(ServerAddress.getAds("/user/setUserInfo.html"),
					request, new BaseJsonParseable(), 1);
			setLoadDialog();
		}
	}

	/**
	 * 访问服务器后执行这个方法
	 */
	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		super.reproseSgHttpClient(data, requestCode);
		ia_interest_btn.setClickable(true);
		BaseJsonParseable datas = (BaseJsonParseable) data;
		if (datas.isStatus) {
			switch (requestCode) {
			case 1:
				Intent intent = new Intent();
				// The value returned is read from the field again at reply time, trimmed the same
				// way as the value that was sent.
				intent.putExtra("interest", ia_interest_et.getText().toString().trim());
				// The caller does not check resultCode; it picks this branch by its own request
				// code 9.
				setResult(9, intent);
				this.finish();
				break;

			default:
				break;
			}
		} else {
			// On failure the screen stays open with the button enabled again, so the user can edit
			// and retry.
			showToastMsg(JsonIParse.getString(datas.contextInfo, "msg"));
		}
		closeLoadDialog();
	}
}
