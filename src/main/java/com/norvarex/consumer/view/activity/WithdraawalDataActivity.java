/*
 * Shows a withdrawal either for confirmation or as a record, depending on the "type" intent extra.
 * With type 0, initData reads the amounts, bank details and stored withdraw value from ctrler.sp,
 * stamps the current time and fills the view. Pressing the ensure button then sends these values
 * under request code 0, and success opens a summary dialog that leads to WithdrawalListActivity.
 * With type 1, it fetches the record for the "withdrawal_id" extra under request code 1, and
 * setDataToView fills and shows the matching rows. Both requests carry code from ctrler.sp.
 */
package com.norvarex.consumer.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.MD5;
import com.norvarex.consumer.model.utils.StringTool;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.widget.DialogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

public class WithdraawalDataActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView withdrawal_sum, withdrawal_poundage, withdrawal_revenue;
	private TextView withdrawal_time, withdrawal_type, withdrawal_account,
			withdrawal_state;
	private Button withdrawal_ensure;
	/**
	 * State carried from initData to getDataToView and the dialog: fl_money and yj_money are the
	 * two amount strings from ctrler.sp, pwd the stored withdraw value, and time the confirmation
	 * timestamp.
	 */
	private String id, code, userType, bank_account, bankName, time, pwd,
			bank_ID, fl_money, yj_money;
	private BaseRequest request;
	private int type;
	private ImageView tx_dialog_back;
	private RelativeLayout w_sum_rl, w_yj_rl, w_poundage_rl, w_revenue_rl,
			w_time_rl, w_type_rl, w_account_rl, w_state_rl;
	private Dialog dialog;
	private TextView withdrawal_yj, tx_dialog_text2, wd_status;
	private View wd_line1, wd_line2, wd_line3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.withdrawal_data);
		// Read once here and reused by both request paths.
		code = ctrler.sp.getString("code");
		Intent intent = getIntent();

		// A missing type defaults to 0, the confirmation mode; id is only used when type is 1.
		type = intent.getIntExtra("type", 0);
		id = intent.getStringExtra("withdrawal_id");
		init();
		initData(id, type);
	}

	private void initData(String wId, int sType) {
		// Any type other than 0 or 1 sets no title and sends no request, leaving the rows as the
		// layout declares them.
		if (sType == 0) {
			setHeadTitle("确认提现");
			w_sum_rl.setVisibility(View.VISIBLE);
			w_poundage_rl.setVisibility(View.VISIBLE);
			w_time_rl.setVisibility(View.VISIBLE);
			w_type_rl.setVisibility(View.VISIBLE);
			w_account_rl.setVisibility(View.VISIBLE);
			withdrawal_ensure.setVisibility(View.VISIBLE);
			w_revenue_rl.setVisibility(View.GONE);
			w_state_rl.setVisibility(View.GONE);
			wd_status.setVisibility(View.GONE);
			fl_money = ctrler.sp.getString("inputFL");
			yj_money = ctrler.sp.getString("inputYJ");
			bank_account = ctrler.sp.getString("bank_account");
			bankName = ctrler.sp.getString("bankName");
			bank_ID = ctrler.sp.getString("bank_ID");
			pwd = ctrler.sp.getString("withdraw");

			// Local time when the screen opens; showMeTixianDialog later reads this text back from
			// withdrawal_time.
			SimpleDateFormat formatData = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
			time = formatData.format(Calendar.getInstance().getTime());
			setDataToView1();
		} else if (sType == 1) {
			setHeadTitle("提现详情");
			// 调用转账详情
			getWithdrawalData(wId);
		}
	}

	private void setDataToView1() {
		// An empty string means no amount of that kind. When both are present they are added, so
		// "10.5" and "4.5" give 15.0; otherwise the non-empty one is shown alone. Double.valueOf
		// needs numeric text.
		if (!"".equals(fl_money) && !"".equals(yj_money)) {
			double d = Double.valueOf(fl_money);
			double d2 = Double.valueOf(yj_money);
			double d3 = d + d2;
			withdrawal_sum.setText("￥" + StringTool.formatStr(d3));
		} else if ("".equals(fl_money)) {
			double d2 = Double.valueOf(yj_money);
			withdrawal_sum.setText("￥" + StringTool.formatStr(d2));
		} else if ("".equals(yj_money)) {
			double d2 = Double.valueOf(fl_money);
			withdrawal_sum.setText("￥" + StringTool.formatStr(d2));
		}
		withdrawal_time.setText(time);
		withdrawal_type.setText(bankName);
		withdrawal_account.setText(bank_account);

	}

	/**
	 * 提现详情
	 */
	private void getWithdrawalData(String id) {
		// is_Login() gates the fetch; when it is false, the user is sent to UserLoginActivity and
		// this screen closes without a request.
		if (is_Login()) {
			BaseRequest request = new BaseRequest(true, this);
			request.put("code", code);
			request.put("id", id);
			sendGetHttpC(
					ServerAddress.getAds("/index/getWithdrawInfo.html"),
					request, new BaseJsonParseable(), 1);
			setLoadDialog();
		} else {
			showToastMsg("登录超期");
			ctrler.jumpTo(UserLoginActivity.class);
			finish();
		}
	}

	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		super.reproseSgHttpClient(data, requestCode);
		// Re-enabled on every response, so a failed withdrawal can be sent again.
		withdrawal_ensure.setClickable(true);
		BaseJsonParseable datas = (BaseJsonParseable) data;
		if (datas.isStatus) {
			switch (requestCode) {
			// Request code 0 comes only from getDataToView, and 1 only from getWithdrawalData.
			case 0:
				// 确认转账
				showMeTixianDialog();
				break;
			case 1:
				// 待审核和提现详情
				JSONObject obj = JsonIParse.getJson(datas.contextInfo, "data");
				setDataToView(obj);
				break;

			default:
				break;
			}
		} else {
			// Every failure, whatever its code, shows the server msg.
			switch (requestCode) {
			default:
				showToastMsg(JsonIParse.getString(datas.contextInfo, "msg"));
				break;
			}
		}
		closeLoadDialog();
	}

	// 转账申请弹出框
	private void showMeTixianDialog() {
		DialogUtil dialogU = new DialogUtil();
		// Builds the dialog text from what is on screen rather than from the fields. The time is
		// passed with 3 and 1 to StringTool.addAndReductionDay. The bank name is followed by the
		// account's last four characters, so "6222001234" gives "1234", and the account text needs
		// at least four characters for substring. The displayed sum keeps its currency sign.
		String timeStr = "预计到账时间:"
				+ StringTool.addAndReductionDay(withdrawal_time.getText()
						.toString(), 3, 1);
		String accountStr = withdrawal_account.getText().toString();
		String namStr = withdrawal_type.getText().toString() + " "
				+ accountStr.substring(accountStr.length() - 4, accountStr.length());
		
		String jineStr = withdrawal_sum.getText().toString();
		dialogU.showMeTixianDialog(this, timeStr, "储蓄卡", namStr, jineStr, new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The dialog's action opens the withdrawal list and closes this screen.
				ctrler.jumpTo(WithdrawalListActivity.class);
				finish();
			}
		});
	}

	private void setDataToView(JSONObject obj) {
		try {
			// Resets every row for detail mode first; poundage, revenue, state and the ensure
			// button are hidden, so a record cannot be submitted from here.
			wd_status.setVisibility(View.VISIBLE);
			w_sum_rl.setVisibility(View.VISIBLE);
			w_time_rl.setVisibility(View.VISIBLE);
			w_type_rl.setVisibility(View.VISIBLE);
			wd_line2.setVisibility(View.VISIBLE);
			wd_line3.setVisibility(View.VISIBLE);
			w_account_rl.setVisibility(View.VISIBLE);
			w_poundage_rl.setVisibility(View.GONE);
			w_revenue_rl.setVisibility(View.GONE);
			w_state_rl.setVisibility(View.GONE);
			withdrawal_ensure.setVisibility(View.GONE);
			// 提现金额
			String strMoney = JsonIParse.getString(obj, "money");
			// A value row is hidden when the server sends an empty string, but its text is set
			// either way.
			withdrawal_sum.setVisibility("".equals(strMoney)?View.GONE :   View.VISIBLE);
			withdrawal_sum.setText("￥" + StringTool.formatNum(strMoney));
			// 日期
			String strData = JsonIParse.getString(obj, "date");
			withdrawal_time.setVisibility("".equals(strData)?View.GONE :   View.VISIBLE);
			withdrawal_time.setText(strData);
			// 银行名称
			withdrawal_type.setText(JsonIParse.getString(obj, "bankname"));
			// 银行卡号
			withdrawal_account.setText(JsonIParse.getString(obj, "account"));
			String status = JsonIParse.getString(obj, "state");
			// State "1" and "2" each get a label; any other value, including empty, hides
			// wd_status.
			if ("1".equals(status)) {
				wd_status.setText("处理中");
			} else if ("2".equals(status)) {
				wd_status.setText("已到账");
			} else {
				wd_status.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init() {
		goBack();
		withdrawal_sum = (TextView) findViewById(R.id.withdrawal_sum);
		withdrawal_poundage = (TextView) findViewById(R.id.withdrawal_poundage);
		withdrawal_revenue = (TextView) findViewById(R.id.withdrawal_revenue);
		withdrawal_time = (TextView) findViewById(R.id.withdrawal_time);
		withdrawal_type = (TextView) findViewById(R.id.withdrawal_type);
		withdrawal_account = (TextView) findViewById(R.id.withdrawal_account);
		withdrawal_state = (TextView) findViewById(R.id.withdrawal_state);
		wd_status = (TextView) findViewById(R.id.wd_status);
		withdrawal_ensure = (Button) findViewById(R.id.withdrawal_ensure);
		w_sum_rl = (RelativeLayout) findViewById(R.id.w_sum_rl);
		w_yj_rl = (RelativeLayout) findViewById(R.id.w_yj_rl);
		withdrawal_yj = (TextView) findViewById(R.id.withdrawal_yj);
		w_poundage_rl = (RelativeLayout) findViewById(R.id.w_poundage_rl);
		w_revenue_rl = (RelativeLayout) findViewById(R.id.w_revenue_rl);
		w_time_rl = (RelativeLayout) findViewById(R.id.w_time_rl);
		w_type_rl = (RelativeLayout) findViewById(R.id.w_type_rl);
		w_account_rl = (RelativeLayout) findViewById(R.id.w_account_rl);
		w_state_rl = (RelativeLayout) findViewById(R.id.w_state_rl);
		wd_line1 = findViewById(R.id.wd_line1);
		wd_line2 = findViewById(R.id.wd_line2);
		wd_line3 = findViewById(R.id.wd_line3);
		withdrawal_ensure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.withdrawal_ensure:
			getDataToView();
			break;
		default:
			break;
		}
	}

	private void getDataToView() {
		// The account id is read from ctrler.sp again at click time, not taken from the bank_ID
		// field set in initData.
		String id = ctrler.sp.getString("bank_ID");
		request = new BaseRequest(true, this);
		request.put("code", code);
		request.put("pwd", pwd);
		// An empty amount is sent as "0", so fl_money "" with yj_money "20" sends fl_amount 0 and
		// yj_amount 20.
		if ("".equals(fl_money)) {
			request.put("fl_amount", "0");
		} else {
			request.put("fl_amount", fl_money);
		}
		if ("".equals(yj_money)) {
			request.put("yj_amount", "0");
		} else {
			request.put("yj_amount", yj_money);
		}
		if ("".equals(id)) {
			request.put("account_id", "");
		} else {
			request.put("account_id", id);
		}

		// A fresh uuid is put on each click, and sign is put last, so request.set() is called once
		// every other parameter, uuid included, is in the request.
		request.put("uuid", MD5.getUUID());
		request.put("sign", MD5.Encode(request.set()));

		sendGetHttpC(ServerAddress.getAds("/payment/withdraw.html"), request,
				new BaseJsonParseable(), 0);
		// The button stays disabled until reproseSgHttpClient re-enables it, which prevents a
		// second submission while one is pending.
		withdrawal_ensure.setClickable(false);
		setLoadDialog();

	}

}
