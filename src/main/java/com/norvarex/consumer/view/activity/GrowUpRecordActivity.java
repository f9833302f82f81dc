/*
 * Shows one growth-record post as a list header (date, text, photo grid, praise count, comment
 * count) above a paged comment list, all loaded by the id passed in the intent extras. Every
 * server reply arrives in reproseSgHttpClient, which branches on the request code given when
 * sending: 0 for the detail page, 1 for a praise, 3 for user info, 4 for a posted comment and 10
 * for a saved nickname. A first-page load resets the post fields, photos and comments, while a
 * load-more reply only appends comments. Posting a comment needs a login code and a stored
 * nickname, and a praise is blocked locally when the same post was praised in the last 24 hours.
 */
package com.norvarex.consumer.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarex.consumer.Controller.system.Constant;
import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.adapter.GrowUpPhotoAdapter;
import com.norvarex.consumer.model.adapter.GrowUpRecordAdapter;
import com.norvarex.consumer.model.bean.Pics;
import com.norvarex.consumer.model.bean.TopCommBean;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.MD5;
import com.norvarex.consumer.model.utils.OfflineUtil;
import com.norvarex.consumer.model.utils.SoftInputUtils;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.base.CustomListView;
import com.norvarex.consumer.view.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成长记 详情界面
 */
public class GrowUpRecordActivity extends BaseActivity implements
		View.OnClickListener, CustomListView.OnLoadMoreListener { // 成长记 详情界面
	private Context mContext;
	private CustomListView lv_grow_up;
	private NoScrollGridView gv_grow_up;
	private TextView tv_grow_up_date, tv_grow_up_content, grow_up_praise,
			tv_leave_msg;
	private EditText tv_growup_msg;
	private String time, content, comm_no, praise_no;
	private ImageView iv_shared;
	private Button btn_growup_send;
	private String sendId;
	private View headerView;
	/**
	 * Comment length limit enforced by the TextWatcher in initEdit.
	 */
	private int mNum = 200;
	GrowUpPhotoAdapter photoAdapter = null;
	GrowUpRecordAdapter recordAdapter = null;
	private Group<TopCommBean> toplist = new Group<TopCommBean>();
	private List<String> strlist = new ArrayList<String>();
	private Group<Pics> photogroup = new Group<Pics>();
	private ArrayList<String> photolist = new ArrayList<String>();
	/**
	 * Post id taken from the detail reply; sendId from the intent is used for the detail and
	 * praise requests, this one for posting comments and the praise check.
	 */
	private String id;
	private int praiseNum = 0;
	/**
	 * One-based page of comments requested; reset to 1 on any full reload and rolled back when a
	 * load-more page comes back empty.
	 */
	private int page = 1;
	private int pageLength = 10;
	/**
	 * Set only by onLoadMore; tells the code 0 reply to append comments instead of rebuilding the
	 * header.
	 */
	private boolean isLoadMore = false;
	private Dialog nicknameDialog;
	private String nicknameStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setIsRightS(false);
		setContentView(R.layout.grow_up_record);
		mContext = this;
		goBack();
		setHeadTitle("成长记详情");
		// The activity must be started with extras holding "id", otherwise getExtras() here yields
		// nothing to read from.
		sendId = this.getIntent().getExtras().getString("id");
		// Views are bound before initEdit and initCommentList, which both use them, and the
		// loading dialog is shown before the first request so the reply can close it.
		initView();
		initEdit();
		initCommentList();
		setLoadDialog();
		getCommentDetail();
	}

	private void initView() {
		headerView = getLayoutInflater().inflate(R.layout.grop_up_header, null);
		initHeaderView(headerView);
		lv_grow_up = (CustomListView) findViewById(R.id.lv_grow_up);
		btn_growup_send = (Button) findViewById(R.id.btn_growup_send);
		tv_growup_msg = (EditText) findViewById(R.id.tv_growup_msg);
		// The header is added here, before initCommentList sets the adapter; the false flag keeps
		// the header from being selectable.
		lv_grow_up.addHeaderView(headerView, null, false);
		lv_grow_up.setSelector(new ColorDrawable(0));
		lv_grow_up.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SoftInputUtils.closeSoftInput(GrowUpRecordActivity.this);
			}});
		btn_growup_send.setOnClickListener(GrowUpRecordActivity.this);
	}

	private void initHeaderView(View headerView) {
		tv_grow_up_date = (TextView) headerView.findViewById(R.id.tv_grow_up_date);
		tv_grow_up_content = (TextView) headerView.findViewById(R.id.tv_grow_up_content);
		gv_grow_up = (NoScrollGridView) headerView.findViewById(R.id.gv_grow_up);
		grow_up_praise = (TextView) headerView.findViewById(R.id.grow_up_praise);
		tv_leave_msg = (TextView) headerView.findViewById(R.id.tv_leave_msg);
		tv_grow_up_content.setOnClickListener(this);
		grow_up_praise.setOnClickListener(this);
		tv_leave_msg.setOnClickListener(this);
	}

	/**
	 * Fills the header from fields set by the code 0 reply; null strings leave the old text in
	 * place, and the photo adapter is only replaced when the reply had at least one image.
	 */
	private void initData() {
		if (time != null) {
			tv_grow_up_date.setText(time);
		}
		if (content != null) {
			tv_grow_up_content.setText(content);
		}
		if (comm_no != null) {
			tv_leave_msg.setText(comm_no);
		}
		grow_up_praise.setText(praiseNum + "");
		if (photolist != null && photolist.size() > 0) {
			photoAdapter = new GrowUpPhotoAdapter(GrowUpRecordActivity.this,
					photolist, true);
			gv_grow_up.setAdapter(photoAdapter);
			// 记录组 加入适配器
			photoAdapter.setGroup(photogroup);
			gv_grow_up.setSelector(new ColorDrawable(0));
		}
	}

	private void initCommentList() {
		recordAdapter = new GrowUpRecordAdapter(GrowUpRecordActivity.this);
		lv_grow_up.setAdapter(recordAdapter);
		// toplist is created at declaration and never reassigned, so the adapter gets the shared
		// list and load-more is enabled.
		if (toplist != null) {
			recordAdapter.setGroup(toplist);
			lv_grow_up.setOnLoadListener(this);
		}
	}

	/**
	 * Reply code 0; the server is asked for the post plus one page of pageLength comments.
	 */
	private void getCommentDetail() { // 网络请求
		BaseRequest request = new BaseRequest(true, GrowUpRecordActivity.this);
		request.put("id", sendId);
		request.put("page", page + "");
		request.put("pageSize", pageLength + "");
		request.put("code", ctrler.sp.getString("code"));
		sendGetHttpC(
				ServerAddress.getAds("/topic/getXmnTopic.html"),
				request, new BaseJsonParseable(),
				0);
	}

	private void checkPraise() { // 赞
		BaseRequest request = new BaseRequest(true, GrowUpRecordActivity.this);
		request.put("id", sendId);
		request.put("code", ctrler.sp.getString("code"));
		request.put("uuid", MD5.getUUID());
		// The sign is computed only after id, code and uuid are in the request.
		request.put("sign", MD5.Encode(request.set()));
		sendPostHttpC(
				ServerAddress.getAds("/topic/sendpraise.html"),
				request, new BaseJsonParseable(),
				1);
	}

	@Override
	public void reproseSgHttpClient(IParseable data, int code) { // 解析数据
		super.reproseSgHttpClient(data, code);
		BaseJsonParseable datas = (BaseJsonParseable) data;
		// Runs for every reply code, so any request that showed the loading dialog has it closed
		// here.
		closeLoadDialog();
		JSONObject jobj = null;
		switch (code) {
		case 0:
			if (datas.isStatus) {
				jobj = JsonIParse.getJson(datas.contextInfo, "data");
				int i;

				// Only a first-page load rebuilds the header; load-more replies skip straight to
				// the comment array.
				if (!isLoadMore) {
					photolist.clear();
					photogroup.clear();
					toplist.clear();
					id = JsonIParse.getString(jobj, "id");
					content = JsonIParse.getString(jobj, "content");
					time = JsonIParse.getString(jobj, "time");
					comm_no = JsonIParse.getString(jobj, "comm_no");
					praise_no = JsonIParse.getString(jobj, "praise_no");
					// An empty praise_no keeps the previous praiseNum rather than resetting it to
					// zero.
					if (!TextUtils.isEmpty(praise_no)) {
						praiseNum = Integer.parseInt(praise_no);
					}
					/* 图片列表 */

					JSONArray imgarr = JsonIParse.getJSONArray(jobj, "img");
					if (imgarr != null && imgarr.length() > 0) {
						for (i = 0; i < imgarr.length(); i++) {
							// A malformed image entry is skipped while the others are still shown.
							try {
								JSONObject imgobj = imgarr.getJSONObject(i);
								Pics photobean = new Pics(
										imgobj.getString("img"));
								photolist.add(imgobj.getString("img"));
								photogroup.add(photobean);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					initData();
				}
				/* 评论列表 */
				JSONArray commarr = JsonIParse.getJSONArray(jobj,
						"topcomm");
				// An empty load-more page undoes the increment from onLoadMore, e.g. page 3 empty
				// goes back to 2, so the next scroll asks for page 3 again.
				if (isLoadMore && (commarr == null || commarr.length() == 0)) {
					if (page > 1) {
						page--;
					}
				}
				// Each top comment is followed directly by its replies, flattened into one list. A
				// comment missing any field or its "reply" array throws before it is added and is
				// dropped; a bad reply keeps the comment and the replies read before it.
				Group<TopCommBean> commlist = new Group<TopCommBean>();
				if (commarr != null && commarr.length() > 0) {
					for (i = 0; i < commarr.length(); i++) {
						TopCommBean commbean = new TopCommBean();
						JSONObject commobj;
						try {
							commobj = commarr.getJSONObject(i);
							commbean.setId(commobj.getString("id"));
							commbean.setContent(commobj
									.getString("content"));
							commbean.setUserid(commobj.getString("userid"));
							commbean.setNname(commobj.getString("nname"));
							commbean.setTime(commobj.getString("time"));
							commbean.setType(commobj.getString("type"));
							JSONArray sysarr = commarr.getJSONObject(i)
									.getJSONArray("reply");
							commlist.add(commbean);
							if (sysarr != null && sysarr.length() > 0) {
								for (int j = 0; j < sysarr.length(); j++) {
									TopCommBean sysbean = new TopCommBean();
									JSONObject sysobj = sysarr
											.getJSONObject(j);
									sysbean.setId(sysobj.getString("id"));
									sysbean.setContent(sysobj
											.getString("content"));
									sysbean.setUserid(sysobj
											.getString("userid"));
									sysbean.setNname(sysobj
											.getString("nname"));
									sysbean.setTime(sysobj
											.getString("time"));
									sysbean.setType(sysobj
											.getString("type"));
									commlist.add(sysbean);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}
				// New comments are appended to the shared list, so on a first-page load toplist
				// must have been cleared above.
				toplist.addAll(commlist);
				recordAdapter.setGroup(toplist);
			}
			break;
		case 1:
			if (datas.isStatus) {
				// The count shown is bumped locally instead of refetching the post.
				praiseNum++;
				OfflineUtil.c(Constant.PRAISE, System.currentTimeMillis()+"",id);
				grow_up_praise.setText(praiseNum + "");
			} else {
				showToastMsg("连接服务器异常");
			}
			break;
		case 10:
			if (datas.isStatus) {
				// nicknameStr is the field set by the dialog's save button just before that
				// request was sent.
				ctrler.sp.setString("nickname",nicknameStr);
			} else {
				showToastMsg("保存昵称失败！");
			}
			break;
		case 3:
			if (datas.isStatus) {
				try {
					JSONObject userInfo = JsonIParse.getJson(datas.contextInfo,
							"data");
					// The stored nickname is only overwritten when the server returns a non-empty
					// one; a reply without "nname" throws and is just logged.
					if (!userInfo.getString("nname").equals("")) {
						ctrler.sp.setString("nickname", userInfo.getString("nname"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case 4:
			// After a successful comment everything is cleared and page 1 is fetched again so the
			// new comment appears in order.
			if (datas.isStatus) {
				if (photolist != null || photogroup != null || toplist != null) {
					photolist.clear();
					photogroup.clear();
					toplist.clear();
				}
				tv_growup_msg.setText("");
				showToastMsg("评论成功");
				page = 1;
				getCommentDetail();
			}else{
				// On failure the server's own "msg" text is shown.
				String msg = JsonIParse.getString(datas.contextInfo, "msg");
				showToastMsg(msg);
			}		
			break;
		}
		// Only the detail reply (code 0) ends the load-more footer state.
		if (isLoadMore && code == 0) {
			isLoadMore = false;
			lv_grow_up.onLoadMoreComplete();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_grow_up_content:
			SoftInputUtils.closeSoftInput(GrowUpRecordActivity.this);
			break;
		case R.id.grow_up_praise:
			// The praise request is only sent when IsPraised finds no record for this post within
			// the last day.
			if (!IsPraised()) {
				checkPraise();
			} else {
				showToastMsg("您已经赞过此贴！");
			}
			break;
		case R.id.tv_leave_msg:
			// Focuses the comment box and opens the keyboard with a hint about the 200-character
			// limit.
			tv_growup_msg.setFocusable(true);
			SoftInputUtils.openSoftInput(tv_growup_msg,GrowUpRecordActivity.this,"最多200字");
			break;
		case R.id.growup_iv_share:
			showToastMsg("敬请期待!");
			break;
		case R.id.btn_growup_send:
			// Blank or whitespace-only text is rejected before any login check.
			String msg = tv_growup_msg.getText().toString().trim();
			if (TextUtils.isEmpty(msg)) {
				showToastMsg("请输入评论内容！");
			} else {
				if(is_Login()){
					String nicknameStr=ctrler.sp.getString("nickname").trim();
					// Without a stored nickname only the dialog opens; the comment is not sent and
					// the user has to press send again after saving a name.
					if(TextUtils.isEmpty(nicknameStr)){
						showNicknameDialog();
					}else {
					setLoadDialog();
					sendEvaluate(msg);
					}
				}else{
					// Users without a login go to the login screen; the typed comment stays in the
					// box.
					ctrler.jumpTo(UserLoginActivity.class);
				}
			}
			break;
		}
	}
	/**
	 * Reads the praise file line by line; each line must split on " --- " into a post id and a
	 * millisecond time. A line matches when the id equals this post's id and the time is under 24
	 * hours old, e.g. saved at 1,000,000 ms it blocks until 87,400,000 ms. Before the detail reply
	 * sets id nothing matches.
	 */
	private boolean IsPraised() {
		strlist = OfflineUtil.readTxtFile(Constant.PRAISE);
		List<String> backList = new ArrayList<String>();
		if(strlist!=null&&strlist.size()>0){
			for (int i = 0; i < strlist.size(); i++) {
			String[] praiseId = strlist.get(i).split(" --- ");
			if(praiseId.length==2){
				// 一天之内赞过
				if(id != null && id.trim().equals(praiseId[0].trim())
						&&System.currentTimeMillis()<=Long.parseLong(praiseId[1])+1000*60*60*24){
				return true;
				}
			}
			}
		}else {
			return false;
		}
		return false;
	}

	/**
	 * Reply code 3; sent only when a login code is stored, so each return to the screen refreshes
	 * the cached nickname.
	 */
	private void isLogin() { // 判断登录
		String code = ctrler.sp.getString("code");
		if (!TextUtils.isEmpty(code)) {
			BaseRequest request = new BaseRequest(true, GrowUpRecordActivity.this);
			request.put("code", ctrler.sp.getString("code"));
			sendGetHttpC(ServerAddress.getAds("/user/getUserInfo.html"),
					request, new BaseJsonParseable(),
					3);
		}
	}
	/**
	 * A new dialog is built on each call. The save button accepts 1 to 10 characters after
	 * trimming, sends reply code 10 and dismisses the dialog at once, leaving the outcome to
	 * reproseSgHttpClient.
	 */
	private void showNicknameDialog() {
		nicknameDialog = new Dialog(GrowUpRecordActivity.this,
				R.style.dialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.nickname_dialog, null);
		nicknameDialog.setCanceledOnTouchOutside(true);
		nicknameDialog.setCancelable(true);
		nicknameDialog.setContentView(view);
		nicknameDialog.show();
		ImageView nickname_del = (ImageView) view
				.findViewById(R.id.nickname_del);
		final EditText nickname_ed = (EditText) view.findViewById(R.id.nickname_ed);
		Button nickname_btn = (Button) view.findViewById(R.id.nickname_btn);
		nickname_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				// 强制隐藏键盘
				Log.e("log", "-------------------------");
				nicknameDialog.dismiss();
			}
		});
		nickname_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				nicknameStr = nickname_ed.getText().toString()
						.trim();
				if ("".equals(nicknameStr)) {
					showToastMsg("请输入你的昵称");
					return;
				}else if(nicknameStr.length()>10){
					showToastMsg("昵称长度不能超过10个字符");
					return;
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				// 强制隐藏键盘
				Log.e("log", "-------------------------");
				BaseRequest request = new BaseRequest(true, GrowUpRecordActivity.this);
				request.put("code", ctrler.sp.getString("code"));
				request.put("nname", nicknameStr);
				request.put("uuid", MD5.getUUID());
				// This request carries its signature under "csign" rather than "sign".
				request.put("csign", MD5.Encode(request.set()));
				sendPostHttpC(ServerAddress.getAds("/user/setUserInfo.html"),
						request, new BaseJsonParseable(),
						10);
				nicknameDialog.dismiss();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any successful result, whatever the request code, reloads the post and comments from
		// page 1.
		if (resultCode == Activity.RESULT_OK) {
			if (photolist != null || photogroup != null || toplist != null) {
				photolist.clear();
				photogroup.clear();
				toplist.clear();
			}
			page = 1;
			getCommentDetail();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isLogin();
	}

	/**
	 * Reply code 4; the server-side post id is used, so this needs a completed detail load first.
	 */
	private void sendEvaluate(String msgStr) {
		BaseRequest request = new BaseRequest(true, GrowUpRecordActivity.this);
		request.put("id", id);
		request.put("code", ctrler.sp.getString("code"));
		request.put("comment", msgStr);
		request.put("uuid", MD5.getUUID());
		request.put("sign", MD5.Encode(request.set()));
		sendPostHttpC(ServerAddress.getAds("/topic/insertXmnComm.html"), request,
		new BaseJsonParseable(),4);
	}

	private void initEdit() {
		tv_growup_msg.addTextChangedListener(new TextWatcher() {

			private int mSelectionStart;
			private int mSelectionEnd;
			private CharSequence mTemp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				mTemp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.e("log", String.valueOf(s) + "edi");
				// number is computed from the remaining room but not used further.
				int number = mNum - s.length();

				mSelectionStart = tv_growup_msg.getSelectionStart();
				mSelectionEnd = tv_growup_msg.getSelectionEnd();
				Log.i("dsa", mSelectionStart + " " + mSelectionEnd);
				// 超出字数上限时删掉刚输入的字符
				if (mTemp.length() > mNum) {
					s.delete(mSelectionStart - 1, mSelectionEnd);
					int tempSelection = mSelectionStart - 1;
					tv_growup_msg.setText(s);
					tv_growup_msg.setSelection(tempSelection);
				}
			}
		});

	}

	@Override
	public void onLoadMore() {
		isLoadMore = true;
		page++;
		getCommentDetail();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Same steps as the default Activity dispatch: interaction on touch down, then the
		// window's views, then onTouchEvent when nothing consumed the event.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			onUserInteraction();
		}
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}
}
