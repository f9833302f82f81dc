/*
 * Shows the wallet balances and the user's bound bank card, and lets the user enter a withdrawal
 * amount. Each onResume calls getData, which sends a wallet request (code 2) and a bank-card
 * request (code 1). reproseSgHttpClient routes each reply by its code to analysisWallet or
 * analysisUserBankInfo, which fill balance, total_str, list and the views. Tapping next checks the
 * amount against these values, shows a confirm dialog and opens WithdraawalDataActivity with
 * bundle. Deleting the card sends request code 0, and a successful reply reloads both data sets.
 */
package com.norvarex.consumer.view.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.UserBankCardBean;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.MD5;
import com.norvarex.consumer.model.utils.StringTool;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.widget.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 钱包余额提现
 */
public class WithdrawalActivity extends BaseActivity implements OnClickListener {
	private Button btn, add_pay_treasure, modify, add_bank_card, next, bank_modify;
	private Button bank_btn;
	private RelativeLayout pay_treasure_rl, bank_rl, withdraw_bank_info;
	private Dialog dialog, UB_dialog;
	private LinearLayout withdrawal_fl, withdrawal_yj, w_add_bank_lin1, w_add_bank_lin2;
	/**
	 * isAddBank is set by setView: true when the bank list came back empty. It decides whether
	 * tapping the card area opens the add-card screen or the card details dialog.
	 */
	private boolean flag = true, bankFlag = true, isAddBank = false;
	private String inputFL = "", inputYJ = "";
	private TextView account, bank_account1,w_add_bank_lin3;
	private Bundle bundle;
	private EditText withdrawal_balance;// 提现金额
	/**
	 * Both stay 0.00 until a wallet reply with non-empty fields arrives. Only balance limits the
	 * amount in toWithdrawalData.
	 */
	private Double balance = 0.00, commission = 0.00;// 可提现金额和佣金
	private BaseRequest request;
	/**
	 * Cards from the latest bank list reply. Only the first entry is ever shown or deleted, and it
	 * is the entry that enables withdrawing.
	 */
	private List<UserBankCardBean> list = new ArrayList<UserBankCardBean>();
	private String userType;
	private TextView show_details_amount, withdraw_xmn_zs, withdrawal_bank_name, withdrawal_card_mode, w_tishi_info,if_withdraw;
	/**
	 * Raw "total" string from the wallet reply, parsed again in toWithdrawalData as the upper
	 * bound for the amount.
	 */
	private String total_str;
	private ImageView withdrawal_delete_bank;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIsRightS(false);
		setContentView(R.layout.withdrawal);
		goBack();
		setHeadTitle("我要提现");
		// The header's right button opens the withdrawal record list.
		setHeadRightTitle("", new OnClickListener(){
			@Override
			public void onClick(View v) {
				ctrler.jumpToActivity(WithdrawalListActivity.class, true);
			}
		}, R.color.text_color1, R.drawable.list_img,5);
		// Views are bound here, before onResume runs getData, so reply handlers find them set.
		init();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.withdraw_bank_info:
			if (isAddBank) {
				ctrler.jumpTo(AddBankCardActivity.class);
			} else {
				showUserBankInfo();
			}
			break;
		case R.id.withdrawal_delete_bank:
			deleteUserBank();
			break;
		case R.id.next:
			toWithdrawalData();

			break;
		default:
			break;
		}

	}

	/***
	 * @Title : deleteUserBank
	 * @Description : 删除提现用户银行信息
	 * @param
	 * @return
	*/
	private void deleteUserBank() {
		// Without a loaded card, no delete request is sent.
		if (list.size() > 0) {
			BaseRequest request = new BaseRequest(true, this);
			String bankId = list.get(0).getId();
			request.put("id", bankId);
			request.put("code", ctrler.sp.getString("code"));
			request.put("uuid", MD5.getUUID());
			// The signature is computed by MD5.Encode over request.set() after id, code and uuid
			// are in place, so those puts must come before this line.
			request.put("sign", MD5.Encode(request.set()));
			// Request code 0 routes the reply to the delete branch of reproseSgHttpClient.
			sendPostHttpC(ServerAddress.getAds("/payment/deleteBankAccount.html"), request, new BaseJsonParseable(), 0);
		}
	}

	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		super.reproseSgHttpClient(data, requestCode);
		BaseJsonParseable datas = (BaseJsonParseable) data;
		if (datas.isStatus) {
			switch (requestCode) {
			case 0:
				// list is cleared and then both data sets are reloaded, so the view and the shared
				// preference keys reflect the deletion.
				list.clear();
				showToastMsg("删除银行卡成功");
				getData();
				break;
			case 1:
				JSONArray obj = JsonIParse.getJSONArray(datas.contextInfo, "data");
				analysisUserBankInfo(obj);
				break;
			case 2:
				JSONObject json = JsonIParse.getJson(datas.contextInfo, "data");
				analysisWallet(json);
				break;
			default:
				break;
			}
		} else {
			showToastMsg(JsonIParse.getString(datas.contextInfo, "msg"));
		}
		closeLoadDialog();
	}

	/** 解析钱包数据
	 * @param obj
	 */
	private void analysisWallet(JSONObject obj) {
		try {
			total_str = JsonIParse.getString(obj, "total");
			String balance_str = JsonIParse.getString(obj, "balance");
			String commision_str = JsonIParse.getString(obj, "commision");
			show_details_amount.setText("￥" + StringTool.formatNum(total_str));
			String zbalanceStr = JsonIParse.getString(obj, "zbalance");
			withdraw_xmn_zs.setText("￥" + StringTool.formatNum(zbalanceStr));
			// An empty field keeps the previous value rather than failing on Double.valueOf.
			if (!"".equals(balance_str)) {
				balance = Double.valueOf(balance_str);
			}
			if (!"".equals(commision_str)) {
				commission = Double.valueOf(commision_str);
			}
			String balanceStr = balance + commission + "";
			// Only balance is displayed as withdrawable. The tip below tests balance plus
			// commission: with balance "80" and commission "20" the sum 100 is above 0, so the tip
			// reads the max as ￥80 in formatNum's format.
			if_withdraw.setText(StringTool.formatNum(balance_str));
			
			if ((commission + balance) <= 0) {
				w_tishi_info.setText("提现金额不足");
				w_tishi_info.setBackgroundResource(R.drawable.withdrawal_tishi_bg);
				w_tishi_info.setTextColor(getResources().getColor(R.color.withdrawal_ts_color1));
			} else {
				w_tishi_info.setText("本次最多可提取￥" + StringTool.formatNum(balance_str));
				w_tishi_info.setBackgroundColor(getResources().getColor(R.color.od_qx_edit_color));
				w_tishi_info.setTextColor(getResources().getColor(R.color.text_color1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 解析银行卡数据
	 * @param obj
	 */
	private void analysisUserBankInfo(JSONArray obj) {
		try {
			// A new list replaces the old one, so repeated resumes do not duplicate cards.
			list = new ArrayList<UserBankCardBean>();
			for(int i=0;i<obj.length();i++){
			UserBankCardBean bean = new UserBankCardBean();
				JSONObject item  = obj.getJSONObject(i);
				String id = JsonIParse.getString(item, "id");
				bean.setId(id);
				bean.setUid(JsonIParse.getString(item, "uid"));
				bean.setType(JsonIParse.getString(item, "type"));
				bean.setAccount(JsonIParse.getString(item, "account"));
				bean.setCardtype(JsonIParse.getString(item, "cardtype"));
				bean.setUsername(JsonIParse.getString(item, "username"));
				bean.setBankname(JsonIParse.getString(item, "bankname"));
				bean.setBank(JsonIParse.getString(item, "bank"));
				bean.setMobileid(JsonIParse.getString(item, "mobileid"));
				bean.setProvince(JsonIParse.getString(item, "province"));
				bean.setCityname(JsonIParse.getString(item, "cityname"));
				list.add(bean);
			}
			setView(list);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 重置界面
	 * @param beanList
	 */
	private void setView(List<UserBankCardBean> beanList) {
		// An empty list clears the three stored bank keys. toWithdrawalData then finds
		// bank_account empty and refuses to continue.
		if (beanList.size() <= 0) {
			ctrler.sp.setString("bankName", "");
			ctrler.sp.setString("bank_account", "");
			ctrler.sp.setString("bank_ID", "");
			isAddBank = true;
			w_add_bank_lin1.setVisibility(View.GONE);
			w_add_bank_lin2.setVisibility(View.VISIBLE);
			w_add_bank_lin3.setVisibility(View.GONE);
		} else {
			isAddBank = false;
			// Only the first card is displayed and stored.
			UserBankCardBean bean = beanList.get(0);
			String account = bean.getAccount();
			String cType = bean.getCardtype();
			ctrler.sp.setString("bankName", bean.getBank());
			ctrler.sp.setString("bank_account", bean.getAccount());
			ctrler.sp.setString("bank_ID", bean.getId());
			w_add_bank_lin1.setVisibility(View.VISIBLE);
			w_add_bank_lin2.setVisibility(View.GONE);
			w_add_bank_lin3.setVisibility(View.VISIBLE);
			withdrawal_bank_name.setText(bean.getBank());
			w_add_bank_lin3.setText(StringTool.concealBankInfo(account));
			// Card type "1" is shown as a savings card and "2" as a credit card. Any other value
			// leaves the label blank.
			if ("1".equals(cType)) {
				withdrawal_card_mode.setText("储蓄卡");
			} else if ("2".equals(cType)) {
				withdrawal_card_mode.setText("信用卡");
			}else{
				withdrawal_card_mode.setText("");
			}
		}

	}

	/**
	 * @Title : showUserBankInfo
	 * @Description : 展示提现用户信息
	 * @param
	 * @return
	*/
	private void showUserBankInfo() {
		View view = LayoutInflater.from(this).inflate(R.layout.show_user_bank_info, null);
		// The dialog content is at least 90% of the display width.
		view.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.9));
		UB_dialog = new Dialog(this, R.style.dialog);
		UB_dialog.setCanceledOnTouchOutside(true);
		UB_dialog.setCancelable(true);
		UB_dialog.show();
		UB_dialog.setContentView(view);
		TextView ub_name = (TextView) view.findViewById(R.id.ub_name);
		TextView ub_type = (TextView) view.findViewById(R.id.ub_type);
		TextView ub_card_number = (TextView) view.findViewById(R.id.ub_card_number);
		TextView ub_bank_type = (TextView) view.findViewById(R.id.ub_bank_type);
		TextView ub_bank_address = (TextView) view.findViewById(R.id.ub_bank_address);
		Button show_ubi_btn = (Button) view.findViewById(R.id.show_ubi_btn);
		show_ubi_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UB_dialog.dismiss();
			}
		});
		// With no card loaded, the dialog opens with its fields left as the layout defines them.
		if (list.size() > 0) {
			UserBankCardBean bean = list.get(0);
			ub_name.setText(bean.getUsername());
			ub_type.setText(bean.getBank());
			ub_card_number.setText(StringTool.concealBankInfo(bean.getAccount()));
			ub_bank_address.setText(bean.getProvince() + bean.getCityname());
			ub_bank_type.setText(bean.getBankname());
		}
	}

	/**
	 * @Title : showContactDialog
	 * @Description : 显示提示信息
	 * @param
	 * @return
	*/
	private void showContactDialog() {

		View view = LayoutInflater.from(this).inflate(R.layout.dialog_withdraw, null);
		dialog = new Dialog(this, R.style.dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setContentView(view);
		dialog.show();
		android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Width and height are 90% and 30% of the screen size held by the application class.
		lp.width = (int) (XmnConsumerApplication.screen_width * 0.9); // 宽度
		lp.height = (int) (XmnConsumerApplication.screen_height * 0.3); // 高度
		dialog.getWindow().setAttributes(lp);
		TextView tx_dialog_text1 = (TextView) view.findViewById(R.id.tx_dialog_text1);
		TextView tx_dialog_text2 = (TextView) view.findViewById(R.id.tx_dialog_text2);
		ImageView tx_dialog_back = (ImageView) view.findViewById(R.id.tx_dialog_back);
		tx_dialog_text1.setPadding(30, 30, 30, 30);
		tx_dialog_text1.setText("您已绑定银行卡，如需修改请联系客服！");
		tx_dialog_text1.setTextSize(16);
		tx_dialog_text2.setText("电话:4000000000");
		tx_dialog_text2.setTextColor(getResources().getColor(R.color.w_color));
		tx_dialog_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * @Title : toWithdrawalData
	 * @Description :单击下一步完善资料提交接口
	 * @param
	 * @return
	*/
	private void toWithdrawalData() {

		// The bundle is rebuilt on each tap and is only used when the confirm dialog's OK button
		// opens the next screen.
		bundle = new Bundle();
		bundle.putString("withdrawal_id", "");
		bundle.putInt("type", 0);
		// A loaded card and a non-empty stored bank_account are both required.
		if (list.size() > 0) {
			if (!"".equals(ctrler.sp.getString("bank_account"))) {
				String balance_M = withdrawal_balance.getText().toString().trim();
				if (!"".equals(balance_M)) {
					float amount;
					try {
						// Text that is not a number ends the check with an error toast.
						amount = Float.valueOf(balance_M);
					} catch (NumberFormatException e) {
						showToastMsg("输入的提现金额不正确");
						return;
					}
					float fee = 0.00f;
					float payable = fee + amount;
					if (amount > 0) {
						// The chain requires amount > 0, amount ≤ balance, amount ≤ total and
						// amount > 2. For example, with balance 80 and total 100, 50 passes and
						// the dialog opens. 90 fails the balance check and shows "您该项可提现80.0元". 2
						// fails the last check.
						if (balance.floatValue() >= amount) {
							if (amount <= Float.valueOf(total_str)) {
								if(amount > 2)
								{
								showDialog(amount);
								// The amount and the fee, which is 0 here, are stored as strings
								// in shared preferences under inputFL and inputYJ.
								ctrler.sp.setString("inputFL", amount + "");
								ctrler.sp.setString("inputYJ", fee + "");
								}else{
									showToastMsg("提现金额必须大于2元");
								}
							}else{
								showToastMsg("亲,您提现金额超过可提现总额");
							}
							
						} else {
							showToastMsg("您该项可提现" + balance + "元");
						}

					} else {
						showToastMsg("输入的提现金额不正确");
					}

				} else {
					showToastMsg("请输入提现金额");
				}
			} else {
				showToastMsg("请添加提现银行卡");
			}
		} else {
			showToastMsg("请添加提现银行卡");
		}

	}

	/**
	 * @Title : showDialog
	 * @Description : 确认提现功能
	 * @param
	 * @return
	*/
	private void showDialog(float $amount) {

		final DialogUtil dialogU;
		dialogU = new DialogUtil(this);
		// The message states a 2 yuan bank fee, so the arrival amount is $amount minus 2 via
		// floatSubtract. An amount of 50 shows 48 as arriving.
		dialogU.showApplyRefund(R.drawable.od_refund, "提现提示",
				"您提现金额为" + $amount + "元，扣除手续费（2元,由银行收取）后到账为" + StringTool.floatSubtract($amount, 2)
						+ "元哦！", "取消", "确定", this, new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogU.shutdownDialog();
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Confirming passes the bundle built in toWithdrawalData, with an empty
						// withdrawal_id and type 0.
						ctrler.jumpToActivity(WithdraawalDataActivity.class, bundle, true);
						dialogU.shutdownDialog();
					}
				}, "3");

	}

	/** 当前页面展现
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the screen after returning from the add-card screen
		// or other screens.
		getData();

	}

	/** 获取展现数据
	 * 
	 */
	private void getData() {
		// Each reply is handled by its own request code in reproseSgHttpClient.
		getIncomeData();
		getUserBankCard();
	}

	/**
	 * @Title : init
	 * @Description : 控件初始化及监听
	 * @param
	 * @return
	*/
	private void init() {
		if_withdraw = (TextView) findViewById(R.id.if_withdraw);
		show_details_amount = (TextView) findViewById(R.id.show_details_amount);
		withdraw_xmn_zs = (TextView) findViewById(R.id.withdraw_xmn_zs);
		w_add_bank_lin3 = (TextView) findViewById(R.id.w_add_bank_lin3);
		withdrawal_bank_name = (TextView) findViewById(R.id.withdrawal_bank_name);
		withdrawal_card_mode = (TextView) findViewById(R.id.withdrawal_card_mode);
		w_tishi_info = (TextView) findViewById(R.id.w_tishi_info);
		withdrawal_balance = (EditText) findViewById(R.id.withdrawal_balance);
		w_add_bank_lin1 = (LinearLayout) findViewById(R.id.w_add_bank_lin1);
		w_add_bank_lin2 = (LinearLayout) findViewById(R.id.w_add_bank_lin2);
		withdraw_bank_info = (RelativeLayout) findViewById(R.id.withdraw_bank_info);
		withdrawal_delete_bank = (ImageView) findViewById(R.id.withdrawal_delete_bank);
		next = (Button) findViewById(R.id.next);
		next.setOnClickListener(this);
		withdraw_bank_info.setOnClickListener(this);
		withdrawal_delete_bank.setOnClickListener(this);
	}

	/**
	 * @Title : getUserBankCard
	 * @Description : 获取用户绑定银行卡数据接口
	 * @param
	 * @return
	*/
	private void getUserBankCard() {
		// This replaces the request field. The loading dialog opened here is closed in
		// reproseSgHttpClient.
		request = new BaseRequest(true, this);
		request.put("code", ctrler.sp.getString("code"));
		sendGetHttpC(ServerAddress.getAds("/payment/getBankAccountList.html"), request, new BaseJsonParseable(), 1);
		setLoadDialog();
	}

	/**
	 * @Title : getIncomeData
	 * @Description :获取钱包余额接口
	 * @param
	 * @return
	*/
	private void getIncomeData() {
		// A local request is used and sent as a POST with code 2, so its reply goes to
		// analysisWallet.
		BaseRequest request = new BaseRequest(true, this);
		request.put("code", ctrler.sp.getString("code"));
		sendPostHttpC(ServerAddress.getAds("/payment/getWalletBalance.html"), request, new BaseJsonParseable(), 2);
	}

}
