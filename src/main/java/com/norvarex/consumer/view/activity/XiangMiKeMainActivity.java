/*
 * Shows the membership home screen and changes what the user can do based on the stored
 * "usertype". init() binds the views. For type "1", it greys out the member-only buttons and shows
 * the apply section. For type "2", it enables those buttons and shows the privileges section.
 * GetHomePageData() then asks the server for member, income and notice counts, and
 * reproseSgHttpClient() puts the reply into the fields that initData() shows. Tapping the terms
 * link starts the terms screen for a result, and its "flag" sets the agreement checkbox. That
 * checkbox must be ticked before becoming a member or paying.
 */
package com.norvarex.consumer.view.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class XiangMiKeMainActivity extends BaseActivity implements
		OnClickListener {
	private Button btn_save, invite_friends, become_a_member;
	private RelativeLayout rl_month_money, rl_special_notice,
			go_member_list;
	private LinearLayout ll_regional_settiing, ll_apply_member,
			ll_member_privileges;
	private TextView tv_regional, tv_termsOfService, regional_setting_text,
			special_notice_text;
	private CheckBox cbx_agree;
	/** 本月，累计收入 */
	private TextView month_commission_text, accumulative_commission_text;
	/** 累计会员，新增会员 */
	private TextView total_member_text, new_member_text;
	/** 专属通知，新增信息 */
	private TextView notice_number_text, tv_msg;

	private Dialog dialog;
	/**
	 * Sent as the "which_activity" extra when opening the regional setting screen.
	 */
	public static String TAG = "XiangMiKeMainActivity";
	String text, area;
	private String citysID;

	/**
	 * mnew/mtotal come from data.member, enew/etotal from data.expenses, and nnew/ntotal from
	 * data.notice. All stay 0 until a successful home-page response fills them.
	 */
	private int mtotal, mnew, etotal, enew, nnew, ntotal;
	/**
	 * Taken from the launching intent's "cityId" extra in getDate() and sent by SaveArea(). It
	 * stays null if the activity was started without extras.
	 */
	String areaid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiangmike_main_interface);
		goBack();// 返回
		setHeadTitle("向蜜客");
		// init() must run before the request and getDate(), because both write to views such as
		// tv_regional that init() binds.
		init();
		GetHomePageData();
		getDate();
	}

	private void init() {
		tv_regional = (TextView) findViewById(R.id.tv_regional);
		btn_save = (Button) findViewById(R.id.btn_save);
		ll_regional_settiing = (LinearLayout) findViewById(R.id.regional_settiing);
		invite_friends = (Button) findViewById(R.id.invite_friends);
		go_member_list = (RelativeLayout) findViewById(R.id.go_member_list);
		rl_month_money = (RelativeLayout) findViewById(R.id.rl_month_money);
		rl_special_notice = (RelativeLayout) findViewById(R.id.rl_special_notice);
		cbx_agree = (CheckBox) findViewById(R.id.cbx_agree);
		tv_termsOfService = (TextView) findViewById(R.id.tv_termsOfService);
		become_a_member = (Button) findViewById(R.id.become_a_member);
		btn_save.setOnClickListener(this);
		ll_regional_settiing.setOnClickListener(this);
		invite_friends.setOnClickListener(this);
		go_member_list.setOnClickListener(this);
		rl_month_money.setOnClickListener(this);
		rl_special_notice.setOnClickListener(this);
		tv_termsOfService.setOnClickListener(this);
		become_a_member.setOnClickListener(this);

		ll_apply_member = (LinearLayout) findViewById(R.id.ll_apply_member);
		ll_member_privileges = (LinearLayout) findViewById(R.id.ll_member_privileges);
		regional_setting_text = (TextView) findViewById(R.id.regional_setting_text);

		// Only "1" and "2" are handled; any other value leaves the layout's default look and
		// visibility.
		String usertype = ctrler.sp.getString("usertype");
		if (usertype.equals("1")) {
			btn_save.setBackgroundResource(R.drawable.corners_bg_58575f);
			// setClickable(false) comes after setOnClickListener, which would otherwise make the
			// view clickable again. Taps that still arrive are sent to showDialog() by onClick.
			btn_save.setClickable(false);
			invite_friends.setClickable(false);
			invite_friends.setBackgroundResource(R.drawable.corners_bg_58575f);
			ll_apply_member.setVisibility(View.VISIBLE);
			ll_member_privileges.setVisibility(View.GONE);
			cbx_agree
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// The button is only recoloured here; onClick checks the checkbox
							// again before joining.
							if (cbx_agree.isChecked()) {
								become_a_member
										.setBackgroundResource(R.drawable.corners_bg_orange);
							} else {
								become_a_member
										.setBackgroundResource(R.drawable.corners_bg_58575f);
							}
						}
					});

		} else if (usertype.equals("2")) {
			btn_save.setBackgroundResource(R.drawable.corners_bg_orange);
			invite_friends.setBackgroundResource(R.drawable.corners_bg_orange);
			btn_save.setClickable(true);
			invite_friends.setClickable(true);
			ll_apply_member.setVisibility(View.GONE);
			ll_member_privileges.setVisibility(View.VISIBLE);
			regional_setting_text.setTextColor(getResources().getColor(
					R.color.orange));
		}
	}

	/** 初始化数据 */
	private void initData() {
		// The views are looked up on every call, so this works whenever the response arrives.
		// Example: expenses {news:120,total:900} shows "￥120" this month and "￥900" in total.
		month_commission_text = (TextView) findViewById(R.id.month_commission_text);
		accumulative_commission_text = (TextView) findViewById(R.id.accumulative_commission_text);
		new_member_text = (TextView) findViewById(R.id.new_member_text);
		total_member_text = (TextView) findViewById(R.id.total_member_text);
		notice_number_text = (TextView) findViewById(R.id.notice_number_text);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		month_commission_text.setText("￥" + enew);
		accumulative_commission_text.setText("￥" + etotal);
		new_member_text.setText("" + mnew);
		total_member_text.setText("" + mtotal);
		notice_number_text.setText("" + ntotal);
		tv_msg.setText("" + nnew);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// The type is read again on each click, so for type "1" every member-only target opens the
		// prompt dialog instead.
		String usertype = ctrler.sp.getString("usertype");
		switch (v.getId()) {
		case R.id.tv_termsOfService:
			intent = new Intent(this, XiangMiKeTermsOfService.class);
			// Request code 101 matches the case in onActivityResult that reads the terms screen's
			// "flag".
			startActivityForResult(intent, 101);
			break;
		case R.id.become_a_member:
			if (cbx_agree.isChecked()) {
				ctrler.jumpTo(XiangMiKeJoinActivity.class);
			} else {
				Toast.makeText(this, "请先阅读向蜜客协议并同意才能支付!", 5).show();
			}
			break;
		case R.id.invite_friends:
			if (usertype.equals("1")) {
				showDialog();
			} else {
				// 邀请朋友
				ctrler.jumpTo(InviteFriendsActivity.class);
			}
			break;
		case R.id.btn_save:
			// 点击保存区域
			if (usertype.equals("1")) {
				showDialog();
			} else {
					// The save is confirmed first because the region cannot be changed afterwards.
					// The listener sends the save request and then closes the alert.
					showAlert("保存后不能再更改，请谨慎操作", "取消", "保存",new OnClickListener() {
						@Override
						public void onClick(View v) {
							SaveArea();
							shutdownDialog();
						}
					}, false);
			}
			break;
		case R.id.regional_settiing:
			if (usertype.equals("1")) {
				showDialog();
			} else {
				// 点击区域设置
				Intent intent2 = new Intent(this, XiangMiKeRegionalSetting.class);
				Bundle bundle2 = new Bundle();
				bundle2.putString("which_activity", TAG);
				intent2.putExtras(bundle2);
				startActivity(intent2);
			}
			break;
		case R.id.rl_month_money:
			if (usertype.equals("1")) {
				showDialog();
			} else {
				// 本月佣金收入
				ctrler.jumpTo(MyIncomeActivity.class);
			}
			break;
		case R.id.go_member_list:
			if (usertype.equals("1")) {
				showDialog();
			} else {
				// 会员列表
				ctrler.jumpTo(MemberListActivity.class);
				
			}
			break;
		case R.id.rl_special_notice:
			if (usertype.equals("1")) {
				showDialog();
			} else {
				// 专属通知
				ctrler.jumpTo(MessageListActivity.class);
			}
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Integer.valueOf(resultCode) != null) {
			switch (requestCode) {
			// Code 100 expects "text" as the display name and "cityId" as the id. Only the label
			// is shown here.
			case 100:
				if (data != null) {
					Bundle bundle = data.getExtras();
					String area = bundle.getString("text");
					citysID = bundle.getString("cityId");
					tv_regional.setText(area);
				}
				break;
			case 101:
				if (data != null) {
					int flag = data.getExtras().getInt("flag");
					// The terms screen returns flag 1 for agree and 0 for disagree, so the
					// checkbox follows the user's latest choice.
					if (flag == 1) {
						cbx_agree.setChecked(true);
					} else {
						cbx_agree.setChecked(false);
					}
				}
				break;
			}
		}
	}

	/**
	 * Posts the user's "code" from preferences and areaid. Request code 0 sends the reply to the
	 * first case of reproseSgHttpClient.
	 */
	private void SaveArea() {
		BaseRequest mr = new BaseRequest(true, this);
		mr.put("code", ctrler.sp.getString("code"));
		mr.put("areaid", areaid);
		sendPostHttpC(ServerAddress.getAds("/honey/setHoneyArea.html"), mr,
				new BaseJsonParseable(), 0);
	}

	/**
	 * Request code 1 sends the reply to the second case of reproseSgHttpClient.
	 */
	private void GetHomePageData() {
		BaseRequest mr = new BaseRequest(true, this);
		mr.put("code", ctrler.sp.getString("code"));
		sendGetHttpC(ServerAddress.getAds("/honey/getHoneyMemberInfo.html"), mr,
				new BaseJsonParseable(), 1);
	}

	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		super.reproseSgHttpClient(data, requestCode);
		BaseJsonParseable datas = (BaseJsonParseable) data;
		switch (requestCode) {
		case 0:
			// The save counts as done only when the status is set and data.tel is present. Hiding
			// the button then stops a second save.
			if (datas.isStatus) {
				JSONObject jobjj = JsonIParse.getJson(datas.contextInfo, "data");
				String code = JsonIParse.getString(jobjj, "tel");
				if (code != null) {
					Toast.makeText(this, "保存成功", 5).show();
					btn_save.setVisibility(View.GONE);
				}
			}
			break;
		case 1:
			if (datas.isStatus) {
				JSONObject jobj1 = JsonIParse.getJson(JsonIParse.getJson(datas.contextInfo, "data"), "member");
				JSONObject jobj2 = JsonIParse.getJson(JsonIParse.getJson(datas.contextInfo, "data"), "expenses");
				JSONObject jobj3 = JsonIParse.getJson(JsonIParse.getJson(datas.contextInfo, "data"), "notice");
				String citys = JsonIParse.getString(JsonIParse.getJson(datas.contextInfo, "data"), "city");
				String reg = JsonIParse.getString(JsonIParse.getJson(datas.contextInfo, "data"), "area");
				// A non-empty city means a region was already saved. The save button is hidden and
				// the region row's listener is replaced with one that only shows a toast.
				if (!citys.isEmpty()) {
					tv_regional.setText(citys + " " + reg);
					btn_save.setVisibility(View.GONE);
					ll_regional_settiing.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							showToastMsg("区域已经设置，不能更改！");
						}
					});
				}
				// If any key is missing, the remaining counters keep their earlier values (0 at
				// first), and initData() still shows what was read.
				try {
					mnew = jobj1.getInt("news");
					mtotal = jobj1.getInt("total");
					enew = jobj2.getInt("news");
					etotal = jobj2.getInt("total");
					nnew = jobj3.getInt("news");
					ntotal = jobj3.getInt("total");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				initData();
			}
			break;
		}
	}

	private void getDate() {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// Launching without extras leaves tv_regional and areaid untouched. With extras, the label
		// becomes "text area", for example "City District".
		if (bundle != null) {
			text = bundle.getString("text");
			area = bundle.getString("area");
			areaid = bundle.getString("cityId");
			tv_regional.setText(text + " " + area);
		}
	}

	private void showDialog() {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(
				XiangMiKeMainActivity.this).inflate(
				R.layout.xiangmike_prompt_message, null);
		// The dialog is shown before its window is resized to 90% of the screen width. The custom
		// layout then replaces the window content.
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// 设置宽度
		lp.width = (int) (XmnConsumerApplication.screen_width * 0.9);
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setContentView(layout);
		
		Button btnCancel = (Button) layout.findViewById(R.id.cancel);
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				dialog.cancel();
			}
		});
		
		Button btnOK = (Button) layout.findViewById(R.id.ok);
		
		btnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// Whatever the checkbox state, the dialog closes after the tap. The user is sent
				// to the join screen only if the agreement is ticked.
				if (cbx_agree.isChecked()) {
					// 同意支付
					dialog.cancel();
					ctrler.jumpTo(XiangMiKeJoinActivity.class);
				} else {
					Toast.makeText(XiangMiKeMainActivity.this,
							"请先阅读向蜜客协议并同意才能支付!", 5).show();
				}
				dialog.cancel();
			}
		});
	}
}
