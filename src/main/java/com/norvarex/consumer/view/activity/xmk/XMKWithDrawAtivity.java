/*
 * Lets the user withdraw wallet balance to a bound bank card. Each onResume calls getData, which
 * sends a wallet request (request code 2) and a card-list request (request code 1).
 * reproseSgHttpClient routes each reply by its code to analysisWallet or analysisUserBankInfo,
 * which fill i1, i2, total_str and list and update the views. Tapping the card area either opens
 * AddBankCardActivity or shows the card details, and the delete icon sends request code 0 and then
 * refetches. The next button checks the typed amount against i1 and total_str before a
 * confirmation dialog opens XMKWithdraawalDataActivity.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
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
import com.norvarex.consumer.view.activity.AddBankCardActivity;
import com.norvarex.consumer.view.activity.WithdrawalListActivity;
import com.norvarex.consumer.view.activity.xmk.presenters.XMKWithDrawPresenter;
import com.norvarex.consumer.view.activity.xmk.presenters.impl.XMKWithDrawPresenterImpl;
import com.norvarex.consumer.view.activity.xmk.viewmodel.XMKWithDrawViewModel;
import com.norvarex.consumer.view.activity.xmk.views.XMKWithDrawView;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.widget.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我要提现
 *
 */
public class XMKWithDrawAtivity extends BaseActivity implements OnClickListener,XMKWithDrawView {
	// 控制器 
	private XMKWithDrawPresenter mXMKWithDrawPresenter;
	private XMKWithDrawViewModel mXMKWithDrawViewModel;
	// 当前的支付账户状态
	private boolean flag = true;
	// 当前银行卡
	private boolean bankFlag = true;
	// 支付宝
	private Button btn;
	// 添加支付宝账号
	private Button add_pay_treasure;
	// 添加银行卡
	private Button add_bank_card;
	// 银行卡确定
	private Button bank_btn;
	// 银行卡切换
	private Button bank_modify;
	// 支付宝画面
	private RelativeLayout pay_treasure_rl;
	// 银行卡画面
	private RelativeLayout bank_rl;
	// 提示信息
	private TextView account;
	// 提示对话框
	private Dialog dialog;
	// 该项可提现总金额
	private TextView if_withdraw;
	// 佣金总收入
	private TextView show_details_amount;
	// 提现金额
	private EditText withdrawal_balance;
	// 提现佣金
	private EditText withdrawal_commision;
	// 下一步 
	private Button next;
	// 钻石账户余额
	private TextView withdraw_xmn_zs;
	// 提现数据
	private Bundle bundle;
	// 提现银行
	private TextView withdrawal_bank_name;
	// 提现卡类型
	private TextView withdrawal_card_mode;
	// 提现卡号
	private TextView bank_account1;
	// 是否需要添加银行卡
	private boolean isAddBank = false;
	// 提现两次的金额
	private String inputFL = "";
	/**
	 * i1 holds the wallet balance and i2 the commission parsed in analysisWallet; both stay 0.0
	 * until a reply arrives, and i1 is the cap toWithdrawalData enforces.
	 */
	private String inputYJ = "";
	/**
	 * Stays null until the first wallet reply sets it from the "total" field.
	 */
	private String total_str;
	private String userType;
	private Double i1 = 0.0,i2 = 0.0;
	// 绑定银行卡信息
	private Dialog UB_dialog;
	private Button modify;
	/**
	 * Null until the first card-list reply; every reader (setView, deleteUserBank,
	 * showUserBankInfo) uses only the card at index 0.
	 */
	private List<UserBankCardBean> list;
	private RelativeLayout withdraw_bank_info;
	// 判断是显示介绍还是银行卡信息
	private boolean isShowBankInfo = false;
	private ImageView withdrawal_delete_bank;
	private TextView w_tishi_info;
	private LinearLayout w_add_bank_lin1,w_add_bank_lin2,withdrawal_fl,withdrawal_yj;
	private TextView w_add_bank_lin3;
	private BaseRequest request;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIsRightS(false);
		setContentView(R.layout.activity_xmk_withdraw);
		mXMKWithDrawPresenter = new XMKWithDrawPresenterImpl(this);
		mXMKWithDrawViewModel = new XMKWithDrawViewModel();
		goBack();
		setHeadTitle("我要提现");
		// The right header icon opens the withdrawal history list; init then runs after
		// setContentView because it looks up views in the inflated layout.
		setHeadRightTitle("", new OnClickListener() {
			@Override
			public void onClick(View v) {
				ctrler.jumpToActivity(WithdrawalListActivity.class,true);
			}
		}, R.color.text_color1, R.drawable.list_img,5);
		// 绑定界面数据
		init();
	}

	@Override
	public void onClick(View v) {
		// Only the three views registered in init reach this switch.
		switch (v.getId()) {
		 case R.id.withdraw_bank_info:
			 // isAddBank is set by setView: true when the card list came back empty, so the same
			 // row either adds a card or shows the bound one.
			 if (isAddBank) {
				 // 添加银行卡
				 ctrler.jumpTo(AddBankCardActivity.class);
			 }else {
				// 显示当前已有的账户信息
				 showUserBankInfo();
			}
			break;
			case R.id.withdrawal_delete_bank:
				// 删除当前银行账户
				deleteUserBank();
				break;
			case R.id.next:
				// 下一步
				toWithdrawalData();
				break;
		}
	}

	/**
	 * 删除当前银行账户
	 */
	private void deleteUserBank() {
		// With no loaded card nothing is sent, so a tap before the card list arrives does nothing.
		if(list != null && list.size() > 0){
			BaseRequest request = new BaseRequest(true, this);
			request.put("id", list.get(0).getId());
			request.put("code", ctrler.sp.getString("code"));
			request.put("uuid", MD5.getUUID());
			// The sign is taken from request.set() only after id, code and uuid are in place, so
			// it is put last.
			request.put("sign", MD5.Encode(request.set()));
			// Request code 0 routes the reply to the deletion branch of reproseSgHttpClient.
			sendPostHttpC(ServerAddress.getAds("/payment/deleteBankAccount.html"), request, new BaseJsonParseable(), 0);
		}
	}
	
	
	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		super.reproseSgHttpClient(data, requestCode);
		BaseJsonParseable datas = (BaseJsonParseable)data;
		// On failure, for any request code, the server's "msg" text is shown instead of being
		// dispatched.
		if(datas.isStatus){
			switch (requestCode) {
				// 删除成功
				case 0:
					// The list is emptied at once so later taps see no card; getData then rebuilds
					// it together with the wallet figures.
					list.clear();
					showToastMsg("删除银行卡成功");
					// 重新获取钱包和银行卡数据
					getData();
				break;
				// 获银行卡款列表信息
				case 1:
					JSONArray obj = JsonIParse.getJSONArray(datas.contextInfo, "data"); 
					analysisUserBankInfo(obj);
				break;
				// 获取钱包数据
				case 2:
					JSONObject json = JsonIParse.getJson(datas.contextInfo, "data");
					analysisWallet(json);
				break;
			}
		}else{
			showToastMsg(JsonIParse.getString(datas.contextInfo, "msg"));
		}
		// Runs after every reply, success or failure; the loading dialog it closes is opened in
		// getUserBankCard.
		closeLoadDialog();
	}

	/**
	 * 获取可以提现的总金额
	 */
	private void analysisWallet(JSONObject obj) {
		// For example, balance "10.5" and commision "3" give i1 = 10.5 and i2 = 3. The sum 13.5 is
		// positive, so the hint offers ￥10.5, which is the balance alone. An empty field keeps the
		// previous i1 or i2, and a non-numeric one throws inside the try, leaving the views set
		// before it unchanged.
		try {
			// 总钱数
			total_str = JsonIParse.getString(obj, "total");
			// 余额
			String balance_str = JsonIParse.getString(obj,"balance");
			// 佣金
			String commision_str = JsonIParse.getString(obj, "commision");
			show_details_amount.setText("￥"+StringTool.formatNum(total_str));
			// 账户总额
			String zbalanceStr = JsonIParse.getString(obj, "zbalance");
			withdraw_xmn_zs.setText("￥"+StringTool.formatNum(zbalanceStr));
			if(!"".equals(balance_str)){
				i1 = Double.valueOf(balance_str);
			}
			if(!"".equals(commision_str)){
				i2 = Double.valueOf(commision_str);
			}
			String i3 = new StringBuilder(String.valueOf(i1+i2)).toString();
			if_withdraw.setText(StringTool.formatNum(balance_str));
			// 显示提示信息
			if ((i2+i1) <= 0D) {
				w_tishi_info.setText("提现金额不足");
				w_tishi_info.setBackgroundResource(R.drawable.withdrawal_tishi_bg);
				w_tishi_info.setTextColor(getResources().getColor(R.color.withdrawal_ts_color1));
			}else {
				w_tishi_info.setText("本次最多可提取￥"+StringTool.formatNum(balance_str));
				w_tishi_info.setBackgroundColor(getResources().getColor(R.color.od_qx_edit_color));
				w_tishi_info.setTextColor(getResources().getColor(R.color.text_color1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取用户银行卡信息
	 */
	private void analysisUserBankInfo(JSONArray obj) {
		// 获取用户银行卡信息
		try {
			// A fresh list replaces the old one on each reply. If an item fails to parse, the
			// catch leaves a partial list and setView is not called.
			list = new ArrayList<UserBankCardBean>();
			for (int i = 0; i < obj.length(); i++) {
				UserBankCardBean bean = new UserBankCardBean();
				JSONObject item = obj.getJSONObject(i);
				// 银行卡ID
				String id = JsonIParse.getString(item, "id");
				bean.setId(id);
				// 用户ID
				bean.setUid(JsonIParse.getString(item, "uid"));
				// 用户提现类型
				bean.setType(JsonIParse.getString(item, "type"));
				// 账号
				bean.setAccount(JsonIParse.getString(item, "account"));
				// 提现银行卡类型 1储蓄卡，2信用卡
				bean.setCardtype(JsonIParse.getString(item, "cardtype"));
				// 姓名
				bean.setUsername(JsonIParse.getString(item, "username"));
				// 银行名称
				bean.setBankname(JsonIParse.getString(item, "bankname"));
				// 所属银行
				bean.setBank(JsonIParse.getString(item, "bank"));
				// 预留手机号
				bean.setMobileid(JsonIParse.getString(item, "mobileid"));
				// 省份
				bean.setProvince(JsonIParse.getString(item, "province"));
				// 市区
				bean.setCityname(JsonIParse.getString(item, "cityname"));
				list.add(bean);
			}
			// 显示用户银行卡信息
			setView(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示用户提现信息
	 */
	private void setView(List<UserBankCardBean> beanList) {
		// With no card, the three stored keys are cleared to "". toWithdrawalData checks
		// bank_account, so this blocks a withdrawal until a card is added.
		if (beanList.size() <= 0) {
			ctrler.sp.setString("bankName", "");
			ctrler.sp.setString("bank_account", "");
			ctrler.sp.setString("bank_ID", "");
			isAddBank = true;
			// 已添加银行卡
			w_add_bank_lin1.setVisibility(View.GONE);
			// 添加银行卡
			w_add_bank_lin2.setVisibility(View.VISIBLE);
			// 显示当前用户绑定银行卡
			w_add_bank_lin3.setVisibility(View.GONE);
		}else {
			isAddBank = false;
			UserBankCardBean bean = beanList.get(0);
			// 银行卡号
			String account = bean.getAccount();
			// 提现银行卡类型 1储蓄卡，2信用卡
			String cType = bean.getCardtype();
			
			// The first card is copied into the shared preferences so that other code reading
			// these keys sees the same card.
			ctrler.sp.setString("bankName", bean.getBank());
			ctrler.sp.setString("bank_account", bean.getAccount());
			ctrler.sp.setString("bank_ID", bean.getId());
			
			// 已添加银行卡
			w_add_bank_lin1.setVisibility(View.VISIBLE);
			// 添加银行卡
			w_add_bank_lin2.setVisibility(View.GONE);
			// 显示当前用户绑定银行卡
			w_add_bank_lin3.setVisibility(View.VISIBLE);
			
			// 卡名
			withdrawal_bank_name.setText(bean.getBank());
			// 银行卡卡号
			w_add_bank_lin3.setText(StringTool.concealBankInfo(account));
			// Card type codes: "1" shows savings card, "2" credit card, and anything else blank.
			if("1".equals(cType)){
				withdrawal_card_mode.setText("储蓄卡");
			}else if("2".equals(cType)){
				withdrawal_card_mode.setText("信用卡");
			}else {
				withdrawal_card_mode.setText("");
			}
		}
	}
	
	/**
	 * 显示用户提现账拦信息
	 */
	private void showUserBankInfo() {
		// 显示视图
		View view = LayoutInflater.from(this).inflate(R.layout.show_user_bank_info, null);
		// 设置对话框的宽度
		view.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.9));
		// A new dialog is built on each tap. Its minimum width is 90% of the display, for example
		// 972 px on a 1080 px screen.
		UB_dialog = new Dialog(this, R.style.dialog);
		// 点击外部可取消
		UB_dialog.setCanceledOnTouchOutside(true);
		UB_dialog.setCancelable(true);
		UB_dialog.show();
		// 添加视图
		UB_dialog.setContentView(view);
		// 显示账户名字
		TextView ub_name = (TextView) view.findViewById(R.id.ub_name);
		// 显示账户类型
		TextView ub_type = (TextView) view.findViewById(R.id.ub_type);
		// 显示账户卡号
		TextView ub_card_number = (TextView) view.findViewById(R.id.ub_card_number);
		// 银行开户名
		TextView ub_bank_type = (TextView) view.findViewById(R.id.ub_bank_type);
		// 持卡人开户地
		TextView ub_bank_address = (TextView) view.findViewById(R.id.ub_bank_address);
		// 确认
		Button show_ubi_btn = (Button) view.findViewById(R.id.show_ubi_btn);
		show_ubi_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UB_dialog.dismiss();
			}
		});
		
		// With no loaded card the dialog still opens, showing only the layout's own text.
		if(list != null && list.size() > 0){
			UserBankCardBean bean = list.get(0);
			// 设置值
			// 姓名
			ub_name.setText(bean.getUsername());
			// 类型
			ub_type.setText(bean.getBank());
			// 卡号
			ub_card_number.setText(StringTool.concealBankInfo(bean.getAccount()));
			// 开户地
			ub_bank_address.setText(bean.getProvince()+bean.getCityname());
			// 开户名
			ub_bank_type.setText(bean.getBankname());
		}
		
	}
	
	/**
	 * 显示对话框
	 */
	private void showContactDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_withdraw, null);
		dialog = new Dialog(this, R.style.dialog);
		// 点击外部可取消
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setContentView(view);
		dialog.show();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The size comes from the screen size stored in XmnConsumerApplication, for example 972 by
		// 576 px on a 1080 by 1920 screen.
		lp.width = (int) (XmnConsumerApplication.screen_width * 0.9);
		lp.height = (int) (XmnConsumerApplication.screen_height * 0.3);
		dialog.getWindow().setAttributes(lp);
		
		TextView name = (TextView) view.findViewById(R.id.tx_dialog_text1);
		TextView phont = (TextView) view.findViewById(R.id.tx_dialog_text2);
		ImageView dismiss = (ImageView) view.findViewById(R.id.tx_dialog_back);
		name.setPadding(30, 30, 30, 30);
		name.setText("您已绑定银行卡，如需修改请联系客服！");
		name.setTextSize(16);
		phont.setText("电话:4001234567");
		phont.setTextColor(getResources().getColor(R.color.w_color));
		dismiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 提现数据
	 */
	private void toWithdrawalData() {
		// Kept in a field because the confirm listener in showDialog passes this same bundle on,
		// with an empty withdrawal_id and type 0.
		bundle = new Bundle();
		bundle.putString("withdrawal_id", "");
		bundle.putInt("type", 0);
		if (list != null && list.size() > 0) {
			// A card must be both loaded in list and mirrored in preferences by setView.
			if(!"".equals(ctrler.sp.getString("bank_account"))){
				String balance_M = withdrawal_balance.getText().toString().trim();
				float sum = 0;
				if(!"".equals(balance_M)){
					// 佣金
					float comision = 0;
					// 风流金
					float money;
					try {
						money = Float.valueOf(balance_M);
					} catch (NumberFormatException e) {
						showToastMsg("输入的提现金额不正确");
						return;
					}
					// comision is always 0 here, so only the typed amount counts.
					sum += comision;
					sum += money;
					// Checks run in order: non-positive, above the balance i1, above total_str,
					// then 2 or less. With i1 = 10 and total "13.5", typing 2 passes the first
					// three and fails the last, while 5 reaches the dialog.
					if (money <= 0) {
						showToastMsg("输入的提现金额不正确");
						return;
					} else if (i1.floatValue()<money) {
						showToastMsg("您该项可提现"+i1+"元");
						return;
					}else if (money>Float.valueOf(total_str)) {
						showToastMsg("亲,您提现金额超过可提现总额");
						return;
					}else if (money<=2) {
						showToastMsg("提现金额必须大于2元");
						return;
					}else {
						// The amount is stored as float text, so 5 becomes "5.0" in inputFL and
						// the commission "0.0" in inputYJ.
						showDialog(money);
						ctrler.sp.setString("inputFL", money+"");
						ctrler.sp.setString("inputYJ", comision+"");
					}
				}else {
					showToastMsg("请输入提现金额");
					return;
				}
			}else {
				showToastMsg("请添加提现银行卡");
				return;
			}
		}else {
			showToastMsg("请添加提现银行卡");
			return;
		}
	}
	
	private void showDialog(float money) {
		final DialogUtil dialogU = new DialogUtil(this);
		// The message deducts the fixed 2-yuan bank fee through StringTool.floatSubtract, so 5 is
		// shown as arriving as 3. Cancel only closes the dialog, and confirm moves on with the
		// bundle.
		dialogU.showApplyRefund(R.drawable.od_refund, "提现提示", "您提现金额为"+money+"元，扣除手续费（2元,由银行收取）后到账为"+StringTool.floatSubtract(money, 2f)+"元哦！", "取消", "确定", this, new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogU.shutdownDialog();
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				ctrler.jumpToActivity(XMKWithdraawalDataActivity.class,bundle, true);
				dialogU.shutdownDialog();
			}
		},"3");
	}
	
	@Override
	protected void onResume() {
		// Refetching on every resume refreshes the card row after returning from
		// AddBankCardActivity or after a deletion. The first load also comes from here, since
		// onResume follows onCreate.
		super.onResume();
		getData();
	}
	
	/**
	 * Each request carries its own request code, so the replies can arrive in either order and are
	 * handled independently.
	 */
	private void getData() {
		// 获取用户钱包数据
		getIncomeData();
		// 获取用户银行卡列表
		getUserBankCard();
	}

	/**
	 * 绑定界面数据
	 */
	private void init() {
		// 该项可提现总金额
		if_withdraw = (TextView) this.findViewById(R.id.if_withdraw);
		// 佣金总收入
		show_details_amount = (TextView) this.findViewById(R.id.show_details_amount);
		// 提现金额
		withdrawal_balance = (EditText) this.findViewById(R.id.withdrawal_balance);
		// 账户总额
		withdraw_xmn_zs = (TextView) this.findViewById(R.id.withdraw_xmn_zs);
		// 下一步
		next = (Button) this.findViewById(R.id.next);
		withdrawal_bank_name = (TextView) this.findViewById(R.id.withdrawal_bank_name);
		// 银行卡类型
		withdrawal_card_mode = (TextView) this.findViewById(R.id.withdrawal_card_mode);
		withdraw_bank_info = (RelativeLayout) this.findViewById(R.id.withdraw_bank_info);
		w_add_bank_lin3 = (TextView) this.findViewById(R.id.w_add_bank_lin3);
		w_tishi_info = (TextView) this.findViewById(R.id.w_tishi_info);
		withdrawal_delete_bank = (ImageView) this.findViewById(R.id.withdrawal_delete_bank);
		w_add_bank_lin1 = (LinearLayout) this.findViewById(R.id.w_add_bank_lin1);
		w_add_bank_lin2 = (LinearLayout) this.findViewById(R.id.w_add_bank_lin2);
		
		// The activity is the listener for these three views, and onClick tells them apart by view
		// id.
		next.setOnClickListener(this);
		withdraw_bank_info.setOnClickListener(this);
		withdrawal_delete_bank.setOnClickListener(this);
	}

	/**
	 * 获取用户银行卡信息
	 */
	private void getUserBankCard() {
		request = new BaseRequest(true, this);
		request.put("code", ctrler.sp.getString("code"));
		// This GET uses request code 1 and opens the loading dialog that reproseSgHttpClient
		// closes.
		sendGetHttpC(ServerAddress.getAds("/payment/getBankAccountList.html"), request, new BaseJsonParseable(), 1);
		setLoadDialog();
	}

	/**
	 * 获取用户钱包数据
	 */
	private void getIncomeData() {
		BaseRequest request = new BaseRequest(true,this);
		request.put("code", ctrler.sp.getString("code"));
		// This POST uses request code 2 and does not open a loading dialog of its own.
		sendPostHttpC(ServerAddress.getAds("/payment/getWalletBalance.html"), request, new BaseJsonParseable(), 2);
	}
}
