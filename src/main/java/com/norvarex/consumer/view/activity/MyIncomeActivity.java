/*
 * Shows the user's balance and a paged income list fetched from the income-list endpoint, and runs
 * the withdrawal-password dialog that must succeed before the withdrawal page opens. Every request
 * goes through sendGetHttpC or sendPostHttpC with a request code, and reproseSgHttpClient routes
 * each reply by that code: 0 sets the password, 1 to 4 load list pages, 5 gets the password count
 * and 6 checks the password. The fields page, pagetConut, dateType, istype and isCrea carry paging
 * state between the first-page, refresh and load-more requests. The withdrawal button works only
 * after the code 5 reply has set pswStr, which picks the dialog's mode.
 */
package com.norvarex.consumer.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.adapter.MyIncomeAdapter;
import com.norvarex.consumer.model.adapter.PopupListAdapter;
import com.norvarex.consumer.model.bean.MyIncomeBean;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.MD5;
import com.norvarex.consumer.model.utils.StringTool;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseListActivity;
import com.norvarex.consumer.view.base.CustomListView;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyIncomeActivity extends BaseListActivity implements
		OnClickListener {
	private Button income_left, income_right;
	private LinearLayout income_withdrawal;
	/**
	 * Amounts from the latest list reply; code is the session code read from shared preferences in
	 * init and reused by the refresh, load-more and password-count requests.
	 */
	private String total_money, fl_money, yj_money, code;
	private MyIncomeAdapter adapter;
	/**
	 * Backing list handed to the adapter. A reply replaces its contents when isCrea is true and
	 * appends to it when isCrea is false.
	 */
	private Group<MyIncomeBean> list = new Group<MyIncomeBean>();
	private CustomListView income_list;
	private TextView revenue_total_amount, income_kyfl,ic_tishi;
	private int rebate_item = 0, commission_item = 0;
	/**
	 * In refresh and load-more requests, true sends type "1" and false sends type "3".
	 */
	private boolean istype = true;
	private int dateType = 0;
	/**
	 * Paging state kept as strings: page is the last requested page, pagetConut is the page count
	 * from the server, and pageLen is the fixed page size.
	 */
	private String page = "1", pagetConut = "0", pageLen = "10";
	private RelativeLayout income_commission_bills, income_rebate_bills;
	private ImageView income_rb_img, income_cb_img;
	private PopupListAdapter popupListAdapter;
	private ListView popup_list;
	private final int puptype1 = 1, puptype2 = 2;
	private Dialog dialog;
	private TextView income_available_amount,income_available_rebates;
	private String userType;
	/**
	 * Holds the server's "num" value from the code 5 reply; "0" opens the dialog in set-password
	 * mode and other values open it in enter-password mode.
	 */
	private String pswStr;//提现密码
	/**
	 * isWithdrawa turns true when the code 5 reply arrives and lets the withdrawal button open the
	 * dialog; isCrea chooses between replacing and appending list results.
	 */
	private boolean isPaixu = true,isWithdrawa=false,isCrea=true,isGoWithdraw=false;
	private PopupWindow fanliPw;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_income);
		setHeadTitle("我的余额");
		goBack();
		// init looks up views, so it must run after setContentView; network loading waits for
		// onResume.
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isLogin();
		// Both requests run on every resume, so returning from the withdrawal page reloads the
		// balance and the password count.
		getWithdrawasPass();
	}

	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		// The loading dialog is closed before the reply is checked, so it goes away for every
		// request code, whether the reply succeeds or fails.
		super.reproseSgHttpClient(data, requestCode);
		closeLoadDialog();
		try {
			BaseJsonParseable datas = (BaseJsonParseable) data;
			if (datas.isStatus) {
				switch (requestCode) {
				case 0:
					//设置提现密码
					showToastMsg("设置提现密码成功");
					// Counts the new password locally, e.g. "0" becomes "1", so the next
					// withdrawal tap opens enter-password mode without fetching the count again.
					int newPswNum=Integer.valueOf(pswStr)+1;
					pswStr=new StringBuilder(String.valueOf(newPswNum)).toString();
					dialog.dismiss();//关闭dialog
					break;
				case 1:
					JSONObject json = JsonIParse.getJson(datas.contextInfo, "data");
					// Only the first-page replies (codes 1 and 2) store pageCount, and onLoadMore
					// later compares the next page against it.
					pagetConut = JsonIParse.getString(datas.contextInfo, "pageCount");
					analysis(json);
					break;
				case 2:
					JSONObject json2 = JsonIParse.getJson(datas.contextInfo, "data");
					pagetConut = JsonIParse.getString(datas.contextInfo, "pageCount");
					analysis(json2);
					break;
				case 3:
					JSONObject json3 = JsonIParse.getJson(datas.contextInfo, "data");
					analysis(json3);
					income_list.onRefreshComplete();
					break;
				case 4:
					JSONObject json4 = JsonIParse.getJson(datas.contextInfo, "data");
					analysis(json4);
					income_list.onLoadMoreComplete();
					break;
				case 5:
					JSONObject jsonObj5 = JsonIParse.getJson(datas.contextInfo, "data");
					pswStr=JsonIParse.getString(jsonObj5, "num");
					isWithdrawa=true;
					break;
				case 6:
					ctrler.jumpTo(WithdrawalActivity.class);//跳转提现金额页面
					closeDialog();
					break;
				}
			} else {
				// Failed refresh and load-more replies still end the list's loading state, so the
				// spinner does not stay on screen.
				if(requestCode == 3){
					income_list.onRefreshComplete();
				}else if(requestCode == 4){
					income_list.onLoadMoreComplete();
				}
				//使用密码(密码不正确)
				if(requestCode == 6){
					closeDialog();
					showTixianDialog("error");
				}else{
					showToastMsg(JsonIParse.getString(datas.contextInfo, "msg"));
				}
			}
		} catch (Exception e) {
			// Parse errors, including a failed cast to BaseJsonParseable, are printed and
			// swallowed, so the screen keeps its previous state.
			e.printStackTrace();
		}
	}

	private void closeDialog() {
		// Guards against the null field before any dialog has been built, and against dismissing a
		// dialog that is already hidden.
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}

	/**
	 * Fills the total and available labels and saves three amounts to shared preferences under the
	 * keys total_money, fl_money and yj_money. If "my_fl" is missing, getJSONArray throws, the
	 * exception is caught here and the list stays as it was.
	 */
	private void analysis(JSONObject json) {
		try {
			total_money = JsonIParse.getString(json, "zf_money");//总收入金额
			fl_money = JsonIParse.getString(json, "tx_money");//可用返利金额
			yj_money = JsonIParse.getString(json, "yj_money");//预计返利金额
			revenue_total_amount.setText("￥"+StringTool.formatNum(total_money));
			income_kyfl.setText(StringTool.formatNum(fl_money));
			ctrler.sp.setString("total_money", total_money);
			ctrler.sp.setString("fl_money", fl_money);
			ctrler.sp.setString("yj_money", yj_money);
			JSONArray arr = json.getJSONArray("my_fl");
			analysisArray(arr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void analysisArray(JSONArray arr) {
		// First-page and refresh replies clear the old rows; load-more replies keep them so new
		// rows append.
		if(isCrea){
			list.clear();
		}
		try {
			// An empty array shows the ic_tishi hint in place of the list.
			if(arr.length()>0){
				ic_tishi.setVisibility(View.GONE);
				income_list.setVisibility(View.VISIBLE);
				for (int i = 0; i < arr.length(); i++) {
					MyIncomeBean income = new MyIncomeBean();
					JSONObject obj = arr.getJSONObject(i);
					income.setSellername(JsonIParse.getString(obj, "sellername"));
					income.setDate(JsonIParse.getString(obj, "date"));
					income.setMoney(JsonIParse.getString(obj, "money"));
					income.setType(JsonIParse.getString(obj, "type"));
					income.setPhoneid(JsonIParse.getString(obj, "phoneid"));
					list.add(income);
				}
				// The same Group instance is handed to the adapter each time, then the adapter is
				// notified to redraw.
				adapter.setGroup(list);
				adapter.notifyDataSetChanged();
			}else{
				ic_tishi.setVisibility(View.VISIBLE);
				income_list.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// A user who is not logged in is sent to the login screen and this activity finishes,
		// whatever view was tapped.
		if (!is_Login()) {
			ctrler.jumpTo(UserLoginActivity.class);
			finish();
		}
		else{
			switch (v.getId()) {
			case R.id.income_withdrawal://提现余额
				// pswStr is unknown until the code 5 reply arrives, so the dialog cannot pick its
				// mode yet.
				if(!isWithdrawa){
					//数据还没有加载出来
					showToastMsg("数据正在加载...");
				}else{
					showTixianDialog(pswStr);
				}
				break;
			case R.id.income_left:
				istype = true;
				// Each tab loads page 1 of type 1, with date_type 1 for the left tab and 2 for the
				// right tab.
				getData(1, 1);
				setBtnTextColorAndBG(1);
				break;
			case R.id.income_right:
				istype = true;
				getData(1, 2);
				setBtnTextColorAndBG(2);
				break;
			}
		}

	}

	/**
	 * Builds a new dialog on each call and stores it in the field, so closeDialog and the reply
	 * handler can dismiss it. num picks one of three layouts through accordingDataUpdateView.
	 */
	private void showTixianDialog(final String num) {
		dialog=new Dialog(this, R.style.dialog);
		final RelativeLayout view=(RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tixian_dialog, null);
		// Sets the content width to 90% of the screen, e.g. 972 px on a screen 1080 px wide.
		view.setMinimumWidth((int)(XmnConsumerApplication.screen_width*0.9));
		//设置样式
		dialog.setCanceledOnTouchOutside(true);//点击外部关闭dialog
		dialog.setCancelable(true);
		dialog.show();
		dialog.setContentView(view);//传递给dialog view
		final TextView od_tx_text1=(TextView) view.findViewById(R.id.od_tx_text1);//标题
		final TextView od_tx_text2=(TextView) view.findViewById(R.id.od_tx_text2);//忘记密码 
		final Button btn_quxiao=(Button) view.findViewById(R.id.btn_quxiao);//取消
		final Button btn_tixian=(Button) view.findViewById(R.id.btn_tixian);//提现
		final EditText tx_input_edit1=(EditText) view.findViewById(R.id.tx_input_edit1);//第一次输入的新密码文本框
		final EditText tx_input_edit2=(EditText) view.findViewById(R.id.tx_input_edit2);//第二次输入的新密码文本框
		final EditText tx_two_edit=(EditText) view.findViewById(R.id.tx_two_edit);//输入提现密码文本框
		final LinearLayout tx_one_lin=(LinearLayout) view.findViewById(R.id.tx_one_lin);//设置密码布局
		final RelativeLayout tx_two_lin=(RelativeLayout) view.findViewById(R.id.tx_two_lin);//使用密码布局
		final ImageView tx_img0=(ImageView) view.findViewById(R.id.tx_img0);
		final ImageView tx_img1=(ImageView) view.findViewById(R.id.tx_img1);
		final ImageView tx_img2=(ImageView) view.findViewById(R.id.tx_img2);
		final ImageView tx_img3=(ImageView) view.findViewById(R.id.tx_img3);
		final ImageView tx_img4=(ImageView) view.findViewById(R.id.tx_img4);
		final ImageView tx_img5=(ImageView) view.findViewById(R.id.tx_img5);
		// Six indicator images show how many characters are in the hidden password field.
		final ImageView[] arr ={tx_img0,tx_img1,tx_img2,tx_img3,tx_img4,tx_img5};
		accordingDataUpdateView(num, od_tx_text1, od_tx_text2, btn_quxiao, btn_tixian, tx_one_lin, tx_two_lin);
		//确定按钮
		btn_tixian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The action is chosen by the button label that accordingDataUpdateView set, so
				// these strings must match those labels exactly.
				String btnStr=btn_tixian.getText().toString().trim();
				if("确认保存".equals(btnStr)){
					//设置提现密码
					showToastMsg("确认保存");
					String str1=tx_input_edit1.getText().toString().trim();
					String str2=tx_input_edit2.getText().toString().trim();
					passwordFirstManage(str1,str2,1);
				}else if("确定".equals(btnStr)){
					//使用提现密码
					String str3=tx_two_edit.getText().toString().trim();
					passwordFirstManage(str3,"",2);
				}else if("再次输入".equals(btnStr)){
					//再次输入提现密码
					closeDialog();
					// Reopens the dialog with pswStr, which is not "error", so it comes back in
					// enter-password mode.
					showTixianDialog(pswStr);
				}
			}
		});
		//取消按钮
		btn_quxiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager manager=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(tx_two_edit.getWindowToken(), 0);//关键盘
				dialog.dismiss();
			}
		});
		//忘记密码
		od_tx_text2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MD5.callService("4000000000", MyIncomeActivity.this);
			}
		});
		//使用提现密码文本框
		tx_two_edit.setCursorVisible(false);//光标不可见
		tx_two_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
                   int count) {				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
                  int after) {		
			}
			@Override
			public void afterTextChanged(Editable s) {	
				// For example, 3 characters show indicators 0 to 2 and hide 3 to 5; 6 or more
				// characters show all six.
				String str=s.toString();
				for(int i=0;i<arr.length;i++){
					arr[i].setVisibility(i < str.length()?View.VISIBLE : View.INVISIBLE);
				}
			}
   });
		
	}
	/**
	 * "0" shows the two new-password fields with no cancel button or forgot link. "error" shows
	 * only the title, the help text and a re-enter button. Any other value shows the password
	 * field, the cancel button and the forgot link.
	 */
	private void accordingDataUpdateView(final String num, final TextView od_tx_text1,
			final TextView od_tx_text2, final Button btn_quxiao,
			final Button btn_tixian, final LinearLayout tx_one_lin,
			final RelativeLayout tx_two_lin) {
		od_tx_text1.setVisibility(View.VISIBLE);
		od_tx_text2.setVisibility("0".equals(num)?View.GONE:View.VISIBLE);
		tx_one_lin.setVisibility("0".equals(num)?View.VISIBLE:View.GONE);//设置密码
		tx_two_lin.setVisibility("0".equals(num)||"error".equals(num)?View.GONE:View.VISIBLE);//使用密码
		btn_quxiao.setVisibility("0".equals(num)||"error".equals(num)?View.GONE:View.VISIBLE);
		if("0".equals(num)){//第一种情况   设置提现密码
			od_tx_text1.setText("设置提现密码");	
			btn_tixian.setText("确认保存");
		}else if("error".equals(num)){
		//第二种情况   使用的密码不正确
			od_tx_text1.setText("提现密码错误");	
			od_tx_text2.setText("如您忘记密码请联系客服");	
			btn_tixian.setText("再次输入");
		}else{//第三种情况   使用密码
			od_tx_text1.setText("输入提现密码");	
			od_tx_text2.setText("忘记提现密码");	
			btn_tixian.setText("确定");
		}
	}
	 /**
	  * Dismisses the dialog so it does not outlive the window when the activity leaves the
	  * foreground.
	  */
	 protected void onPause() {
			   super.onPause();
			  closeDialog();
		}
	/**
	 * Mode 1 needs both fields filled, each 6 to 20 characters long, and equal before it submits.
	 * For example, "12345" fails the length check, and "123456" with "123457" fails the match.
	 * Mode 2 checks only the length, then sends the MD5 hash of the password with request code 6.
	 */
	protected void passwordFirstManage(String str1, String str2,int num) {
		switch (num) {
		case 1://设置新的提现密码
			if("".equals(str1)){
				showToastMsg("请输入新提现密码");
			}else if("".equals(str2)){
				showToastMsg("请输入提现确认密码");
			}else if((str1.length() >=6 && str1.length()<=20)&&(str2.length() >=6) && str2.length()<=20){
				if(!str1.equals(str2)){
					//比较新密码和确认密码
					showToastMsg("两次密码不一致,请重新输入");
				}else{
					//密码符合要求  提交到后台
					submitFristPassword(str1,str2);
				}
			}else{
				showToastMsg("提现密码为6位数字");
			}
			break;
		case 2://使用的是提现密码
			if("".equals(str1)){
				showToastMsg("请输入提现密码");
			}else if((str1.length() >=6 && str1.length()<=20)){
				BaseRequest req = new BaseRequest(true, this);
				req.put("code", ctrler.sp.getString("code"));
				req.put("pwd", MD5.Encode(str1));
				req.put("uuid", MD5.getUUID());
				// The sign is the MD5 of req.set(), taken after every other parameter has been
				// put.
				req.put("sign", MD5.Encode(req.set()));
				sendPostHttpC(ServerAddress.getAds("/payment/checkWalletPwd.html"), req,new BaseJsonParseable(), 6);
				setLoadDialog();
				// The hashed password is saved under "withdraw" when the check is sent, before the
				// reply arrives.
				ctrler.sp.setString("withdraw", MD5.Encode(str1));
			}else{
				showToastMsg("提现密码为6位数字");
			}
			break;
		}
	}

	/**
	 * Reads the session code again from preferences, hashes both entries and posts them with
	 * request code 0; a success reply updates pswStr.
	 */
	private void submitFristPassword(String str1, String str2) {
		code=ctrler.sp.getString("code");
		String newPassword=MD5.Encode(str1);
		String okPassword=MD5.Encode(str2);
		BaseRequest req=new BaseRequest(true,this);
		req.put("code", code);
		req.put("pwd",newPassword);
		req.put("cpwd", okPassword);
		req.put("uuid", MD5.getUUID());
		req.put("sign", MD5.Encode(req.set()));
		sendPostHttpC(ServerAddress.getAds("/payment/setWalletPwd.html"), req,new BaseJsonParseable(), 0);
		setLoadDialog();
	}

	private void setBtnTextColorAndBG(int tab) {
		// Tab 1 highlights the left button and tab 2 the right button; any other value leaves both
		// buttons unchanged.
		switch (tab) {
		case 1:
			income_left.setTextColor(getResources().getColor(R.color.white));
			income_left.setBackgroundResource(R.drawable.switch_left1);
			income_right.setTextColor(getResources().getColor(R.color.text_color1));
			income_right.setBackgroundResource(R.drawable.switch_right2);
			break;
		case 2:
			income_left.setTextColor(getResources().getColor(R.color.text_color1));
			income_left.setBackgroundResource(R.drawable.switch_left2);
			income_right.setTextColor(getResources().getColor(R.color.white));
			income_right.setBackgroundResource(R.drawable.switch_right1);
			break;

		}
	}

	private void getData(int type, int data_type) {
		BaseRequest req = new BaseRequest(true, this);
		req.put("code", ctrler.sp.getString("code"));
		// Restarts paging and saves data_type in dateType, so onLoadMore sends the same date_type.
		// For types 1 and 3, date_type is added only when data_type is 1 or 2.
		page = "1";
		dateType = data_type;
		req.put("page", page);
		req.put("pageLen", pageLen);
		switch (type) {
		case 1:
			if (data_type != 0) {
				if (1 == data_type) {
					req.put("date_type", "1");
				} else if (2 == data_type) {
					req.put("date_type", "2");
				}
			}
			break;
		case 3:
			if (data_type != 0) {
				if (1 == data_type) {
					req.put("date_type", "1");
				} else if (2 == data_type) {
					req.put("date_type", "2");
				}
			}
			break;
		}
		req.put("type", new StringBuilder(String.valueOf(type)).toString());
		sendGetHttpC(ServerAddress.getAds("/index/getIncomeList.html"), req,
				new BaseJsonParseable(), 2);
		// Marks the code 2 reply to replace the list rather than append to it.
		isCrea=true;
		setLoadDialog();
	}

	private void IncomeWithdrawal() {
		//提现余额
		Bundle bundle = new Bundle();
		if(!"".equals(pswStr)){
			int pswNum=Integer.valueOf(pswStr);
			  switch (pswNum) {
				case 0:
					bundle.putString("tixian", "0");
					break;
             default:
					bundle.putString("tixian", "-1");
					break;
			}
		}
		ctrler.jumpToActivity(OptionsPasswordTixianActivity.class, bundle, false);
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		page = "1";
		// Clearing dateType means a pull-to-refresh request, and the load-more requests that
		// follow it, send no date_type.
		dateType = 0;
		BaseRequest req = new BaseRequest(true, this);
		req.put("code", code);
		req.put("page", page);
		req.put("pageLen", pageLen);
		if(istype){
			req.put("type", "1");
		}else{
			req.put("type", "3");
		}
		sendGetHttpC(ServerAddress.getAds("/index/getIncomeList.html"), req,
				new BaseJsonParseable(), 3);
		isCrea=true;
		setLoadDialog();
	}

	@Override
	public void onLoadMore() {
		super.onLoadMore();
		// The page is incremented before the check: with page "1" and pageCount "3", page 2 is
		// requested. Once page is 3, the next value 4 exceeds 3, so loading ends with no request.
		int nextPage = Integer.valueOf(page);
		int pageCountNum = Integer.valueOf(pagetConut);
		nextPage++;
		page = new StringBuilder(String.valueOf(nextPage)).toString();
		if (nextPage > pageCountNum) {
			income_list.onLoadMoreComplete();
		} else {
			BaseRequest req = new BaseRequest(true, this);
			req.put("code", code);
			req.put("page", page);
			req.put("pageLen", pageLen);
			if(istype){
				req.put("type", "1");
			}else{
				req.put("type", "3");
			}
			if (dateType != 0) {
				req.put("date_type", String.valueOf(dateType));
			}
			sendGetHttpC(ServerAddress.getAds("/index/getIncomeList.html"), req,
					new BaseJsonParseable(), 4);
			// Marks the code 4 reply to append to the list.
			isCrea=false;
		}
	}
	/**
	 * The code 5 reply sets pswStr and isWithdrawa, which the withdrawal button needs.
	 */
	private void getWithdrawasPass() {
		BaseRequest req = new BaseRequest(true, this);
		req.put("code", code);
		sendGetHttpC(ServerAddress.getAds("/payment/getUpdatePwdNum.html"), req,
				new BaseJsonParseable(), 5);
		setLoadDialog();
	}
	
	private void isLogin() {
		// When the login has expired, the user sees a toast and goes to the login screen;
		// otherwise page 1 is requested with no type or date_type, as request code 1.
		if (!is_Login()) {
			showToastMsg("登录超期");
			ctrler.jumpTo(UserLoginActivity.class);
			finish();
		}
		else{
			page = "1";
			dateType = 0;
			BaseRequest req = new BaseRequest(true, this);
			req.put("code", code);
			req.put("page", page);
			req.put("pageLen", new StringBuilder(String.valueOf(pageLen))
					.toString());
			sendGetHttpC(ServerAddress.getAds("/index/getIncomeList.html"), req,
					new BaseJsonParseable(), 1);
			isCrea=true;
		}
	}

	/**
	 * Binds the views, attaches the adapter, reads the session code and registers this activity as
	 * the click, refresh and load-more listener.
	 */
	private void init() {
		revenue_total_amount = (TextView) findViewById(R.id.income_revenue_total_amount);
		ic_tishi=(TextView) findViewById(R.id.ic_tishi);
		income_kyfl=(TextView) findViewById(R.id.income_kyfl);
		income_withdrawal = (LinearLayout) findViewById(R.id.income_withdrawal);
		income_list = (CustomListView) findViewById(R.id.income_list);
		income_left = (Button) findViewById(R.id.income_left);
		income_right = (Button) findViewById(R.id.income_right);

		adapter = new MyIncomeAdapter(this);
		income_list.setAdapter(adapter);
		code = ctrler.sp.getString("code");
		income_withdrawal.setOnClickListener(this);
		income_list.setOnRefreshListener(this);
		income_list.setOnLoadListener(this);
		income_right.setOnClickListener(this);
		income_left.setOnClickListener(this);
	}
}
