/*
 * Binds growth-diary entries to list rows, showing each entry's time, text, praise count and
 * comment count, plus up to three photo thumbnails in a non-scrolling grid backed by
 * GrowUpPhotoAdapter. Tapping the praise count first checks a locally stored praise file for the
 * entry's id within the last 24 hours. If there is no such entry, it sends a signed praise request
 * and on success raises the count both on screen and in the bean. Tapping the comment count sends
 * logged-out users to login, asks users without a stored nickname to save one on the server first,
 * and otherwise opens the comment input row and passes the id and position to the hosting
 * GrowUpActivity. The context is cast to BaseActivity for toasts and to GrowUpActivity and
 * Activity for comments, so it must be such an activity.
 */
package com.norvarex.consumer.model.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.Controller.Ctrler;
import com.norvarex.consumer.Controller.system.Constant;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.bean.GrowUpBean;
import com.norvarex.consumer.model.bean.Pics;
import com.norvarex.consumer.model.utils.MD5;
import com.norvarex.consumer.model.utils.OfflineUtil;
import com.norvarex.consumer.model.utils.SoftInputUtils;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.CallBack;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.activity.GrowUpActivity;
import com.norvarex.consumer.view.activity.UserLoginActivity;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;
import com.norvarex.consumer.view.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GrowUpAdapter extends BaseImgGroupAdapter<GrowUpBean> {
	/**
	 * Holds the lines read from the praise file by the most recent IsPraised call; each call
	 * replaces it.
	 */
	private List<String> strlist = new ArrayList<String>();
	private Context context;
	private Ctrler ctrler;
	/**
	 * The comment input and its container belong to the host screen; the adapter only shows the
	 * row, clears the text and opens the keyboard on it.
	 */
	private EditText edGrowUp;
	private LinearLayout llGrowUp;
	/**
	 * Photos handed to the grid of the row bound most recently; every bind with pictures
	 * overwrites it, so it never describes more than one row.
	 */
	private Group<Pics> alGrowUpPhotoBeans;
	/**
	 * The trimmed nickname last submitted in the dialog, kept in a field so the server callback
	 * can store it after the request returns.
	 */
	private String nicknameStr;
	/**
	 * Each call to showNicknameDialog replaces this with a new dialog; the click listeners dismiss
	 * whichever one is current.
	 */
	private Dialog nicknameDialog;

	public GrowUpAdapter(Context context, EditText edGrowUp,
			LinearLayout llGrowUp) {
		super(context);
		this.context = context;
		this.edGrowUp = edGrowUp;
		this.llGrowUp = llGrowUp;
		// The shared controller supplies the preferences (sp), screen jumps and the HTTP client
		// used by both server requests.
		this.ctrler = Ctrler.getInstance(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获看一个ViewHolder缓存类
		ViewHolder viewHolder = null;

		// Rows are inflated only when the list offers no recycled view; a recycled row reuses the
		// holder from its tag, so setDate must reset every view and listener it touches.
		if (convertView == null) {
			// 初始化convertView
			viewHolder = new ViewHolder();

			// 初始化
			convertView = LayoutInflater.from(context).inflate(
					R.layout.grow_up_item, parent, false);
			viewHolder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_content);// 成长日记正文
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);// 成长日记的更新时间
			viewHolder.tvGood = (TextView) convertView
					.findViewById(R.id.tv_good_number);// 赞数量
			viewHolder.tvWords = (TextView) convertView
					.findViewById(R.id.tv_words_number);// 评论数量
			viewHolder.gvPhoto = (NoScrollGridView) convertView
					.findViewById(R.id.gv_photo);
			//防止GV的点击事件与LV的点击事件冲突
			viewHolder.gvPhoto.setClickable(false);
			viewHolder.gvPhoto.setPressed(false);
			viewHolder.gvPhoto.setEnabled(false);

			// 传递这个数据缓存类
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 设置它的值
		setDate(position, viewHolder);

		return convertView;
	}

	/**
	 * Rebinds one row and attaches new click listeners on every call, because recycled rows would
	 * otherwise keep the id, holder and position of an earlier item.
	 */
	private void setDate(final int position, final ViewHolder viewHolder) {
		final GrowUpBean growUpBean = getItem(position);
		final String id = getItem(position).getGrowId();
		// All picture URLs are collected here, not only the three shown, so the full-size viewer
		// opened from a thumbnail can page through every picture of the entry.
		ArrayList<String> alUrl = new ArrayList<String>();
		int count = growUpBean.getAlPics().size();

		for (int i = 0; i < count; i++) {
			String photoUrl = growUpBean.getAlPics().get(i).getPicurl();
			alUrl.add(photoUrl);
		}

		// 设值
		viewHolder.tvTime.setText(growUpBean.getGrowTime());
		viewHolder.tvContent.setText(growUpBean.getGrowContent());
		// The count is a String; checkPraise parses it with Integer.valueOf, so a non-numeric
		// value throws NumberFormatException when the count is tapped.
		viewHolder.tvGood.setText(growUpBean.getGrowPraiseno());
		viewHolder.tvGood.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//判断用户是否已经点过赞了，为了避免用户在24小时内重复点赞，可以先循环遍历存在sd卡里的值看该id是否已经点过赞
				if (!IsPraised(id)) {
					checkPraise(id, viewHolder, position);
				} else {
					((BaseActivity) context).showToastMsg("\u60a8\u5df2\u7ecf\u8d5e\u8fc7\u6b64\u8d34\uff01");
				}

			}
		});
		viewHolder.tvWords.setText(growUpBean.getGrowCommon());
		viewHolder.tvWords.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断用户是否登录，如果已经登录，才可以跳转评论界面
				if (!((BaseActivity) context).is_Login()) {
					ctrler.jumpTo(UserLoginActivity.class);
				} else {
					//判断有没有昵称，如果没有的话就弹出一个昵称对话框，有的就可以直接进行评论资格的验证
					String nicknameStr = ctrler.sp
							.getString("nickname");
					// Only an exact empty string opens the nickname dialog; any stored nickname
					// goes straight to the comment input.
					if ("".equals(nicknameStr)) {
						showNicknameDialog(id, position);
					} else {
						llGrowUp.setVisibility(View.VISIBLE);
						edGrowUp.setText("");
						edGrowUp.setFocusable(false);
						SoftInputUtils.openSoftInput(edGrowUp,
								(Activity) context, "\u8bf7\u8f93\u5165\u8bc4\u8bba\u6700\u591a200\u5b57");
						((GrowUpActivity) context).sendId(id, position);
					}

				}
			}
		});

		//配图数量的显示问题
		if (growUpBean.getAlPics().size() > 0
				&& growUpBean.getAlPics().size() < 4) {
			// 对于1到3张的直接订一个新的GV适配器
			GrowUpPhotoAdapter growUpPhotoAdapter = new GrowUpPhotoAdapter(
					context, alUrl, true);
			// With one to three pictures, the grid gets the entry's own list, so every thumbnail
			// is shown.
			alGrowUpPhotoBeans = growUpBean.getAlPics();
			viewHolder.gvPhoto.setAdapter(growUpPhotoAdapter);
			growUpPhotoAdapter.setGroup(alGrowUpPhotoBeans);
			// Visibility is set explicitly in each branch because a recycled row may have hidden
			// the grid for an entry without pictures.
			viewHolder.gvPhoto.setVisibility(View.VISIBLE);
		} else if (growUpBean.getAlPics().size() > 3) {
			// 对于大于3的只显示其中的3张
			GrowUpPhotoAdapter growUpPhotoAdapter = new GrowUpPhotoAdapter(
					context, alUrl, true);
			// With more than three pictures, only the first three go into a new Group. For
			// example, five pictures show three thumbnails, while the viewer still receives all
			// five URLs, and thumbnail positions 0–2 index straight into them.
			alGrowUpPhotoBeans = new Group<Pics>();
			alGrowUpPhotoBeans.add(growUpBean.getAlPics().get(0));
			alGrowUpPhotoBeans.add(growUpBean.getAlPics().get(1));
			alGrowUpPhotoBeans.add(growUpBean.getAlPics().get(2));
			viewHolder.gvPhoto.setAdapter(growUpPhotoAdapter);
			growUpPhotoAdapter.setGroup(alGrowUpPhotoBeans);
			viewHolder.gvPhoto.setVisibility(View.VISIBLE);
		} else {
			// 对于图片少于一张的就把它隐藏了
			viewHolder.gvPhoto.setVisibility(View.GONE);
		}

	}

	/**
	 * Caches the row's views so findViewById runs only once per inflated row.
	 */
	class ViewHolder {
		private TextView tvContent;
		private TextView tvTime;
		private TextView tvGood;
		private TextView tvWords;
		private ImageView ivShare;
		private NoScrollGridView gvPhoto;
	}

	/**
	 * 判断是否已经点过赞了（24小时内）
	 */
	private boolean IsPraised(String id) {

		// The praise file is read again on every check. Each line is expected as "id --- millis".
		// Lines that do not split into exactly two parts are skipped, and a null or empty file
		// means the entry has not been praised.
		strlist = OfflineUtil.readTxtFile(Constant.PRAISE);
		List<String> strlist2 = new ArrayList<String>();
		if (strlist != null && strlist.size() > 0) {
			for (int i = 0; i < strlist.size(); i++) {
				String[] spStr = strlist.get(i).split(" --- ");
				if (spStr.length == 2) {
					// A match needs the trimmed ids to be equal and the current time to be at most
					// 86,400,000 ms after the stored one. For example, a stored value of 1,000,000
					// counts until 87,400,000. A non-numeric timestamp throws
					// NumberFormatException.
					if (id.trim().equals(spStr[0].trim())
							&& System.currentTimeMillis() <= Long
									.parseLong(spStr[1]) + 24 * 60 * 60 * 1000) {
						return true;
					}
				}
			}
		} else {
			return false;
		}
		return false;
	}

	/**
	 * 点赞方法，点赞成功之后要把次数加一，保存对应的综态信息
	 */
	private void checkPraise(final String id, final ViewHolder viewHolder,
			final int position) {
		// The count is read once before the request and captured, so success always shows this
		// value plus one.
		final int praiseNum = Integer
				.valueOf(getItem(position).getGrowPraiseno());
		final BaseRequest params = new BaseRequest(true, context);
		params.put("id", id);
		params.put("code", ctrler.sp.getString("code"));
		params.put("uuid", MD5.getUUID());
		// The sign is computed only after id, code and uuid have been put, so it is built from
		// those three values.
		params.put("sign", MD5.Encode(params.set()));
		ctrler.getTttpClient(
				ServerAddress.getAds("/topic/sendpraise.html"), params,
				new CallBack() {

					@Override
					public void onSuccess(String str) {
						super.onSuccess(str);

						int num = praiseNum + 1;
						OfflineUtil.c(Constant.PRAISE,
								String.valueOf(System.currentTimeMillis()), id);
						// Both the visible text and the bean are updated, so the new count
						// survives when setDate rebinds the row from the bean.
						viewHolder.tvGood.setText(num + "");
						//对getView方法中的值进行设值，如果不做Position的处理的话，下拉列表点赞的时候就会统一加一了
						GrowUpBean growUpBean = getItem(position);
						growUpBean.setGrowPraiseno(String.valueOf(num));
					}

					@Override
					public void onFail(String str) {
						((BaseActivity) context).showToastMsg("\u8fde\u63a5\u670d\u52a1\u5668\u5f02\u5e38");
					}
				});
	}

	/**
	 * 对话框的弹出及点击事件
	 */
	private void showNicknameDialog(final String id, final int position) {
		// A new dialog is built on every call; touching outside it or pressing back cancels it
		// without saving.
		nicknameDialog = new Dialog(context, R.style.dialog);
		// 填充对话框的布局
		final View view = LayoutInflater.from(context).inflate(
				R.layout.nickname_dialog, null);
		nicknameDialog.setCanceledOnTouchOutside(true);
		nicknameDialog.setCancelable(true);
		// 将布局设置给对话框
		nicknameDialog.setContentView(view);
		nicknameDialog.show();
		ImageView nickname_del = (ImageView) view
				.findViewById(R.id.nickname_del);
		final EditText nickname_ed = (EditText) view
				.findViewById(R.id.nickname_ed);
		Button nickname_btn = (Button) view.findViewById(R.id.nickname_btn);
		nickname_del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard opened for the nickname field before closing the dialog.
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				nicknameDialog.dismiss();

			}
		});
		nickname_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				nicknameStr = nickname_ed.getText().toString().trim();
				if ("".equals(nicknameStr)) {
					((BaseActivity) context).showToastMsg("\u8bf7\u8f93\u5165\u4f60\u7684\u6635\u79f0");
				} else {
					// Nicknames longer than ten characters are rejected and the dialog stays open;
					// for example, an 11-character entry only shows a toast.
					if(nicknameStr.length()>10){
						((BaseActivity) context).showToastMsg("\u6635\u79f0\u957f\u5ea6\u4e0d\u80fd\u8d85\u8fc710\u4e2a\u5b57\u7b26");
						return;
					}
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

					BaseRequest request = new BaseRequest(true, context);
					request.put("code", ctrler.sp.getString("code"));// code
					request.put("nname", nicknameStr);// 昵称
					request.put("uuid", MD5.getUUID());// uuid
					// This request signs under the key "csign", unlike the praise request, which
					// uses "sign".
					request.put("csign", MD5.Encode(request.set()));// 签名

					ctrler.getTttpClient(
							ServerAddress.getAds("/user/setUserInfo.html"),
							request, new CallBack() {

								@Override
								public void onSuccess(String str) {
									super.onSuccess(str);
									try {
										JSONObject dataObject = new JSONObject(
												str);
										String status = null;
										// If "status" is missing, getString throws
										// JSONException, which is only logged and shows no toast.
										if (dataObject.getString("status") != null) {
											status = dataObject.getString("status");
										}
										// Only the exact status "true" counts as success. It
										// stores the nickname in preferences, so later taps skip
										// the dialog, and then opens the comment input the same
										// way as the direct path.
										if (("true").equals(status)) {
											((BaseActivity) context)
													.showToastMsg("\u4fdd\u5b58\u6635\u79f0\u6210\u529f");
											ctrler.sp.setString(
													"nickname",
													nicknameStr);

											llGrowUp.setVisibility(View.VISIBLE);
											edGrowUp.setText("");
											SoftInputUtils
													.openSoftInput(edGrowUp, (Activity) context, "\u8bf7\u8f93\u5165\u8bc4\u8bba\u6700\u591a200\u5b57");

											((GrowUpActivity) context).sendId(
													id, position);
										} else if(dataObject.has("msg")){
											// On failure, the server's "msg" is shown when
											// present; otherwise a generic toast is shown.
											String msg = dataObject.getString("msg");
											((BaseActivity) context).showToastMsg(msg);
										}else{
											((BaseActivity) context)
											.showToastMsg("\u4fee\u6539\u6635\u79f0\u5931\u8d25");
										}
									} catch (JSONException e) {
										// Malformed JSON is only logged, so the user sees no
										// message.
										e.printStackTrace();
									}
								}

								@Override
								public void onFail(String str) {
									((BaseActivity) context)
											.showToastMsg("\u4fdd\u5b58\u6635\u79f0\u5931\u8d25\uff01");

								}
							});
					// The dialog closes as soon as the request is sent, before any response
					// arrives; the result is reported only through toasts.
					nicknameDialog.dismiss();
				}
			}
		});
	}

}
