/*
 * Shows a withdrawal screen in one of two modes chosen by the intent extra "type". Mode 0 builds a
 * confirmation page from amounts and bank details saved in shared preferences. Mode 1 fetches one
 * withdrawal record by "withdrawal_id" from the server and shows it read-only. onCreate binds
 * views in init before initData runs, because both modes write into those views. In confirm mode
 * the ensure button hands the summed amount and bank id to the presenter through the view model,
 * and server replies that reach reproseSgHttpClient are routed by their request code.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.StringTool;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.activity.UserLoginActivity;
import com.norvarex.consumer.view.activity.WithdrawalListActivity;
import com.norvarex.consumer.view.activity.xmk.presenters.XMKWithdraawalPresenter;
import com.norvarex.consumer.view.activity.xmk.presenters.impl.XMKWithdraawalPresenterImpl;
import com.norvarex.consumer.view.activity.xmk.viewmodel.XMKWithdraawalViewModel;
import com.norvarex.consumer.view.activity.xmk.views.XMKWithdraawalView;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.widget.DialogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

public class XMKWithdraawalDataActivity extends BaseActivity implements
		View.OnClickListener,XMKWithdraawalView {
	private TextView withdrawal_sum;// 提现总额
	private TextView withdrawal_yj;// 佣金
	private TextView withdrawal_poundage;// 税动
	private TextView withdrawal_revenue;// 进帐金额
	private TextView withdrawal_time;// 预计时间
	private TextView withdrawal_type;// 提现方式
	private TextView withdrawal_account;// 提现账号
	private TextView withdrawal_state;// 状态
	private TextView wd_status;
	private Button withdrawal_ensure;// 确认提现
	private RelativeLayout w_sum_rl;
	private RelativeLayout w_yj_rl;
	private RelativeLayout w_poundage_rl;
	private RelativeLayout w_revenue_rl;
	private RelativeLayout w_time_rl;
	private RelativeLayout w_type_rl;
	private RelativeLayout w_account_rl;
	private RelativeLayout w_state_rl;
	/**
	 * Confirm-mode values are copied from shared preferences in initData, and time holds the
	 * moment the screen was built, as yyyy-MM-dd HH:mm:ss; code is the login code sent with the
	 * detail request.
	 */
	private String time, fl_money, yj_money, bank_account, bankName, bank_ID,
			pwd, code, id;
	/**
	 * Screen mode from the intent; it is 0 (confirm) when the extra is absent.
	 */
	private int type;
	private View wd_line1, wd_line2, wd_line3;
	/**
	 * Shared with the presenter through getwithDrawViewModel; getDataToView fills in the amount
	 * and bank id before each submit.
	 */
	private XMKWithdraawalViewModel mXMKWithdraawalViewModel;
	private XMKWithdraawalPresenter mXMKWithdraawalPresenter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xmk_withdrawal);
		// The login code is read once here and used later by getWithdrawalData.
		code = ctrler.sp.getString("code");
		mXMKWithdraawalViewModel = new XMKWithdraawalViewModel();
		mXMKWithdraawalPresenter = new XMKWithdraawalPresenterImpl(this);
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		id = intent.getStringExtra("withdrawal_id");
		// init must come first, because initData changes the visibility and text of the views that
		// init looks up.
		init();
		initData(id, type);
	}

	/**
	 * Type 0 shows the sum, fee, time, method and account rows plus the confirm button, and hides
	 * the revenue, state and status views. Type 1 only sets the title and leaves row visibility to
	 * setDataToView after the reply arrives. Any other type changes nothing.
	 */
	private void initData(String id, int type) {
		if (type == 0) {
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
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
			Calendar c = Calendar.getInstance();
			time = format.format(c.getTime());
			setDataToView1();
		} else if (type == 1) {
			setHeadTitle("提现详情");
			getWithdrawalData(id);

		}
	}

	/* 加载数据 */
	private void setDataToView1() {
		// The total shown is the sum of both inputs when both are filled, otherwise the one that
		// is filled; for example "100" and "20.5" give 120.5 before StringTool.formatStr formats
		// it.
		if (!"".equals(fl_money) && !"".equals(yj_money)) {
			double fl = Double.valueOf(fl_money);
			double yj = Double.valueOf(yj_money);
			double total = fl+yj;
			withdrawal_sum.setText("￥" + StringTool.formatStr(total));
		} else if("".equals(fl_money)){
			double yj = Double.valueOf(yj_money);
			withdrawal_sum.setText("￥" + StringTool.formatStr(yj));
		} else if ("".equals(yj_money)){
			double fl = Double.valueOf(fl_money);
			withdrawal_sum.setText("￥" + StringTool.formatStr(fl));
		}
		withdrawal_time.setText(time);
		withdrawal_type.setText(bankName);
		withdrawal_account.setText(bank_account);
	}

	/* 请求网络 */
	private BaseRequest request;

	/**
	 * Without a login the user is sent to the login screen and this screen closes. Otherwise the
	 * detail request goes out with request code 1, which reproseSgHttpClient uses to route the
	 * reply to setDataToView.
	 */
	private void getWithdrawalData(String id) {
		if (!is_Login()) {
			showToastMsg("登录超期");
			ctrler.jumpTo(UserLoginActivity.class);
			finish();
		} else {
			BaseRequest request = new BaseRequest(true, this);
			request.put("code", code);
			request.put("id", id);
			sendGetHttpC(ServerAddress.getAds("/index/getWithdrawInfo.html"),
					request, new BaseJsonParseable(), 1);
			// The load dialog is closed again in reproseSgHttpClient once a reply arrives.
			setLoadDialog();
		}
	}

	/**
	 * 数据请求成功回调接口
	 *
	 * @param data         服务器返回的数据
	 * @param requestCode
	 */
	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		super.reproseSgHttpClient(data, requestCode);
		// The confirm button is made clickable again on every reply, whatever its status.
		withdrawal_ensure.setClickable(true);
		BaseJsonParseable datas = (BaseJsonParseable) data;
		// On a false status the server's msg text is shown instead. Request code 0 opens the
		// success dialog, and code 1 fills the detail view from the reply's data object.
		if (datas.isStatus) {
			switch (requestCode) {
				case 0:
					showMeTixianDialog();
					break;
				case 1:
					JSONObject obj = JsonIParse.getJson(datas.contextInfo,
							"data");
					setDataToView(obj);
					break;
			}
		} else {
			showToastMsg(JsonIParse.getString(datas.contextInfo, "msg"));
		}
		closeLoadDialog();
	}

	// 提现成功dialog
	private void showMeTixianDialog() {
		// The success dialog is built from what the views already show, so it reflects whichever
		// mode filled them. The expected arrival text is computed by StringTool.addAndReductionDay
		// from the displayed time.
		DialogUtil dialogU = new DialogUtil();
		String timeStr = "预计到账时间:"
				+ StringTool.addAndReductionDay(withdrawal_time.getText()
				.toString(), 3, 1);
		String accountStr = withdrawal_account.getText().toString();
		// Only the last four characters of the account follow the bank name, so the account text
		// needs at least four characters; for example "6222001234" ends the label with "1234".
		String namStr = withdrawal_type.getText().toString() + " "
				+ accountStr.substring(accountStr.length() - 4, accountStr.length());
		String jineStr = withdrawal_sum.getText().toString();
		dialogU.showMeTixianDialog(this, timeStr, "储蓄卡", namStr, jineStr,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirming the dialog opens the withdrawal list and closes this screen.
						ctrler.jumpTo(WithdrawalListActivity.class);
						finish();

					}
				});
	}

	/* 设置布局上的数据 */
	private void setDataToView(JSONObject obj) {
		try {
			// Detail mode shows the status label and the sum, time, method and account rows with
			// their dividers. It hides the fee, revenue and state rows and the confirm button.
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
			String strMoney = JsonIParse.getString(obj, "money");
			// The sum and time texts are hidden when the server sends an empty value; 8 below is
			// the value of View.GONE.
			withdrawal_sum.setVisibility("".equals(strMoney) ? View.GONE
					: View.VISIBLE);
			withdrawal_sum.setText("￥" + StringTool.formatNum(strMoney));
			String strData = JsonIParse.getString(obj, "date");
			withdrawal_time
					.setVisibility(!"".equals(strData) ? View.VISIBLE : 8);
			withdrawal_time.setText(strData);
			withdrawal_type.setText(JsonIParse.getString(obj, "bankname"));
			withdrawal_account.setText(JsonIParse.getString(obj, "account"));
			String status = JsonIParse.getString(obj, "state");
			// State "1" shows processing and "2" shows arrived; any other value hides the status
			// label.
			if ("1".equals(status)) {
				wd_status.setText("处理中");
			} else if ("2".equals(status)) {
				wd_status.setText("已到账");
			} else {
				wd_status.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// Any exception while filling is only printed, so the views may be left partly filled.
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
		// Only the confirm button gets this click listener, and onClick acts only on its id.
		withdrawal_ensure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.withdrawal_ensure:
				getDataToView();
				break;
		}

	}
	private void getDataToView() {
		// The bank id is read again from preferences at click time.
		String id = ctrler.sp.getString("bank_ID");
		// 未填写的金额按0计算
		double flMoney = "".equals(fl_money) ? 0 : Double.valueOf(fl_money);
		double yjMoney = "".equals(yj_money) ? 0 : Double.valueOf(yj_money);
		// The sum becomes text through string concatenation, so it takes Double's text form; for
		// example "100" plus an empty input gives "100.0".
		mXMKWithdraawalViewModel.setAmount(flMoney+yjMoney+"");
		mXMKWithdraawalViewModel.setBankid(id);
		// Submits the request using the view model filled in just above.
		mXMKWithdraawalPresenter.withDrawData();
	}
//重写
	@Override
	public XMKWithdraawalViewModel getwithDrawViewModel() {
		return mXMKWithdraawalViewModel;
	}

	@Override
	public void withDrawSuccess() {
			// Opens the same dialog that a successful reply with request code 0 opens.
			showMeTixianDialog();

	}
}
