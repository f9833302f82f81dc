/*
 * Collects feedback text and an optional phone number, and sends them as a signed GET request to
 * the feedback endpoint once the feedback field is non-empty. onCreate wires the save button to
 * onClick, which checks the input and calls sendFeedBack. The server reply comes back through
 * reproseSgHttpClient with request code 0, which shows a toast and closes the screen on success.
 */
package com.norvarex.consumer.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.MD5;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;

/*
 * 意见反馈
 */
public class OptionsFreebackActivity extends BaseActivity implements View.OnClickListener {

	private EditText freeback;
	private EditText phone;
	private Button send;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options_freeback_act);
		setHeadTitle("意见反馈");
		goBack();
		initView();
	}

	private void initView() {
		freeback = (EditText) findViewById(R.id.et_freeback);
		phone = (EditText) findViewById(R.id.et_photo);
		send = (Button) findViewById(R.id.btn_freeback_save);
		send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the feedback text is required; an empty phone field still goes through, and its
		// value is sent as an empty tel.
		String free = freeback.getText().toString();
		String telnum = phone.getText().toString();
		if (TextUtils.isEmpty(free)) {
			showToastMsg("反馈意见不能为空");
		} else {
			sendFeedBack(free, telnum);
		}
	}

	private void sendFeedBack(String feed, String telnum) {
		BaseRequest request = new BaseRequest(true, this);
		request.put("code", ctrler.sp.getString("code"));
		request.put("content", feed);
		request.put("source", "4");
		if (telnum != null) {
			request.put("tel", telnum);
		}
		request.put("source", "4");
		// The uuid is put before the sign. The sign is the MD5 of request.set() taken after every
		// other field is in place, so it is the last field added.
		request.put("uuid", MD5.getUUID());
		request.put("sign", MD5.Encode(request.set()));// 签名
		sendGetHttpC(ServerAddress.getAds("/user/feedback.html"), request,
				new BaseJsonParseable(), 0);
	}

	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		super.reproseSgHttpClient(data, requestCode);
		BaseJsonParseable datas = (BaseJsonParseable) data;
		if (datas.isStatus) {
			switch (requestCode) {
			case 0:
				showToastMsg("发送成功");
				finish();
				break;
			}
		}
	}

}
