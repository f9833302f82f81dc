/*
 * Binds a list of circle posts to list-view rows and handles each row's actions: opening the
 * comment screen, viewing pictures, liking and reporting. Each row's views are cached in a
 * ViewHolder, reset to hidden, then filled by setData, whose click listeners capture that row's
 * bean. Like and report taps post requests through the shared Ctrler, and each successful response
 * is routed by request code into reproseSgHttpClient. A like triggers a refetch of the post list
 * (code 3), which replaces the list contents and refreshes the adapter. Report reasons are chosen
 * in a dialog whose two radio groups write one shared reasonId field.
 */
package com.norvarex.consumer.model.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.norvarex.consumer.Controller.Ctrler;
import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.bean.MyCricleBean;
import com.norvarex.consumer.model.bean.Pics;
import com.norvarex.consumer.model.utils.AppUtil;
import com.norvarex.consumer.model.utils.CircleImageView;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.Logcat;
import com.norvarex.consumer.model.utils.RoundSquareImageView;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.CallBack;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.activity.MyCircleCommentActivity;
import com.norvarex.consumer.view.activity.photoActivity;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is its own OnCheckedChangeListener, so both report radio groups share one handler
 * and one reasonId.
 */
public class MyCircleAdapter extends BaseImgGroupAdapter<MyCricleBean> implements
		OnCheckedChangeListener {
	public Ctrler ctrler;
	private Group<MyCricleBean> list;
	private Context context;
	/**
	 * True only while onCheckedChanged clears the other radio group, so the callback that clearing
	 * fires leaves reasonId alone.
	 */
	private Boolean changeGroup = false;
	/**
	 * Holds only the most recently opened report dialog; each showAlert call replaces it, and
	 * shutdownDialog and the dialog buttons act on whatever it holds at that moment.
	 */
	private Dialog dialog;
	private RadioButton radioButton1;
	private RadioButton radioButton2;
	private RadioButton radioButton3;
	private RadioButton radioButton4;
	private RadioButton radioButton5;
	private RadioGroup radioGroup1;
	private RadioGroup radioGroup2;
	/**
	 * Reason code "1" to "5" chosen in the report dialog; showAlert resets it to null and the OK
	 * button sends it as reasonid.
	 */
	private String reasonId;

	/**
	 * The Group passed here is the one case 3 of reproseSgHttpClient empties and refills, so the
	 * caller's list changes with each refetch.
	 */
	public MyCircleAdapter(Context context, Group<MyCricleBean> list) {
		super(context);
		this.context = context;
		this.list = list;
		ctrler = Ctrler.getInstance(context);
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null view means a new row: inflate it once and cache its children in a ViewHolder tag,
		// so recycled rows skip the findViewById lookups.
		if (contentView == null) {
			viewHolder = new ViewHolder();
			contentView = LayoutInflater.from(context).inflate(
					R.layout.mycircle_items, parent, false);
			viewHolder.tvUserName = (TextView) contentView
					.findViewById(R.id.tv_username);
			viewHolder.tvContent = (TextView) contentView
					.findViewById(R.id.tv_content);
			viewHolder.tvTime = (TextView) contentView.findViewById(R.id.tv_time);
			viewHolder.ivComment = (ImageView) contentView
					.findViewById(R.id.iv_comment);
			viewHolder.tvGood = (TextView) contentView
					.findViewById(R.id.tv_good_number);
			viewHolder.tvWords = (TextView) contentView
					.findViewById(R.id.tv_words_number);
			viewHolder.ivPhoto1 = (RoundSquareImageView) contentView
					.findViewById(R.id.iv_photo1);
			viewHolder.ivPhoto2 = (RoundSquareImageView) contentView
					.findViewById(R.id.iv_photo2);
			viewHolder.ivPhoto3 = (RoundSquareImageView) contentView
					.findViewById(R.id.iv_photo3);
			viewHolder.ivPhoto4 = (RoundSquareImageView) contentView
					.findViewById(R.id.iv_photo4);
			viewHolder.ivPhoto5 = (RoundSquareImageView) contentView
					.findViewById(R.id.iv_photo5);
			viewHolder.ivPhoto6 = (RoundSquareImageView) contentView
					.findViewById(R.id.iv_photo6);

			viewHolder.llPhoto1 = (LinearLayout) contentView
					.findViewById(R.id.ll_photo1);
			viewHolder.llPhoto2 = (LinearLayout) contentView
					.findViewById(R.id.ll_photo2);
			viewHolder.ivHead = (CircleImageView) contentView
					.findViewById(R.id.iv_head);
			viewHolder.tvJubao=(TextView) contentView.findViewById(R.id.tv_jubao);
			 viewHolder.ivGood=(ImageView) contentView.findViewById(R.id.iv_good);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		// Recycled rows keep the visibility of whatever post they showed last, so every photo slot
		// and both photo rows are hidden here before setImage reveals only what this post needs.
		viewHolder.ivPhoto1.setVisibility(View.GONE);
		viewHolder.ivPhoto2.setVisibility(View.GONE);
		viewHolder.ivPhoto3.setVisibility(View.GONE);
		viewHolder.ivPhoto4.setVisibility(View.GONE);
		viewHolder.ivPhoto5.setVisibility(View.GONE);
		viewHolder.ivPhoto6.setVisibility(View.GONE);
		viewHolder.llPhoto1.setVisibility(View.GONE);
		viewHolder.llPhoto2.setVisibility(View.GONE);
		setData(position, viewHolder);
		return contentView;
	}

	/**
	 * Reads the row's bean with getItem, fills the text views and attaches listeners that capture
	 * this bean, so taps act on the post the row shows now.
	 */
	private void setData(int position, final ViewHolder viewHolder) {
		final MyCricleBean myCricleBean = this.getItem(position);
		viewHolder.tvContent.setText(myCricleBean.getCtContent());
		viewHolder.tvTime.setText(myCricleBean.getCtTime());
		if (myCricleBean.getUserName() == null
				|| myCricleBean.getUserName().equals("")) {
			viewHolder.tvUserName.setText("匿名");
		} else {
			viewHolder.tvUserName.setText(myCricleBean.getUserName());
		}
		// The bean is built with JSONObject.getString, which turns a JSON null into the text
		// "null", so that text and an empty string both show as zero likes; the reply count below
		// works the same way.
		if (myCricleBean.getNumber().equals("null")||myCricleBean.getNumber().equals("")) {
			viewHolder.tvGood.setText("0");
		} else {
			viewHolder.tvGood.setText(myCricleBean.getNumber());
		}
		
		if (myCricleBean.getCount().equals("null")||myCricleBean.getCount().equals("")) {
			viewHolder.tvWords.setText("0");
		} else {
			viewHolder.tvWords.setText(myCricleBean.getCount());
		}
		viewHolder.ivComment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MyCircleCommentActivity.class);
				Bundle bundle = new Bundle();
				// The comment icon and the reply count below both pass the whole bean, which the
				// comment screen reads.
				bundle.putSerializable("myCricleBean", myCricleBean);
				intent.putExtras(bundle);
				context.startActivity(intent);

			}
		});
		viewHolder.tvWords.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MyCircleCommentActivity.class);
				intent.putExtra("myCricleBean", myCricleBean);
				context.startActivity(intent);

			}
		});
		viewHolder.tvJubao.setOnClickListener(new OnClickListener() {//举报

			@Override
			public void onClick(View v) {
				showAlert(myCricleBean);
			}
		});
		// The heart icon and the like count send the same request: the saved "code" value plus the
		// post id, handled as request code 1 together with this bean.
		viewHolder.ivGood.setOnClickListener(new OnClickListener() {//点赞

			@Override
			public void onClick(View v) {
				// getInstance is called before the static getString, presumably so the helper is
				// set up with a context.
				SharePrefHelper.getInstance(context);
				String code = SharePrefHelper.getString("code");
				String tId=myCricleBean.getPostId();
				BaseRequest httpRequest=new BaseRequest(true,context);
				httpRequest.put("code", code);
				httpRequest.put("tid",tId);
				sendPostHttpC2(ServerAddress.getAds("/seller/updatePostPraise.html"),httpRequest,new BaseJsonParseable(),1,viewHolder,myCricleBean);
			
			}
		});
		viewHolder.tvGood.setOnClickListener(new OnClickListener() {//点赞

			@Override
			public void onClick(View v) {
				SharePrefHelper.getInstance(context);
				String code = SharePrefHelper.getString("code");
				String tId=myCricleBean.getPostId();
				BaseRequest httpRequest=new BaseRequest(true,context);
				httpRequest.put("code", code);
				httpRequest.put("tid",tId);
				sendPostHttpC2(ServerAddress.getAds("/seller/updatePostPraise.html"),httpRequest,new BaseJsonParseable(),1,viewHolder,myCricleBean);
			
			}
		});
		
		// setImageHead only reads the avatar; pictures are laid out by setImage.
		setImageHead(myCricleBean, viewHolder);
		setImage(myCricleBean, position, viewHolder);

	}

	 private void setImageHead(MyCricleBean myCricleBean,ViewHolder viewHolder) {
		@SuppressWarnings("unused")
		String pics=myCricleBean.getAvatar();
	}

	 private void setImage(MyCricleBean myCricleBean, int position,
			ViewHolder viewHolder) {
		// Trims the list that getPics returns down to its first five entries, which also keeps
		// count within the five-slot imageUrl array.
		ArrayList<Pics> pics = myCricleBean.getPics();
		final ArrayList<String> alUrl = new ArrayList<String>();
		// at most five pictures are shown
		while (pics.size() > 5) {
			pics.remove(5);
		}
		// Six slots but at most five pictures: slots 0 to 2 form the first row and 3 to 5 the
		// second; the last slot serves only to fill out row width.
		final RoundSquareImageView viewHolder_Photo[] = { viewHolder.ivPhoto1,
				viewHolder.ivPhoto2, viewHolder.ivPhoto3, viewHolder.ivPhoto4,
				viewHolder.ivPhoto5, viewHolder.ivPhoto6, };
		String imageUrl[] = new String[5];
		Log.e("log", myCricleBean.getPics().toString());
		int count = pics.size();
		// Example with 4 pictures: at i == 0, slots 1 and 2 become INVISIBLE and both rows become
		// visible; at i == 3, slots 4 and 5 become INVISIBLE; the loop then shows slots 0 to 3.
		// Slots 4 and 5 stay INVISIBLE rather than GONE, so they keep their space and the shown
		// photos keep the same size.
		for (int i = 0; i < count; i++) {
			if (i == 0) {
				viewHolder_Photo[1].setVisibility(View.INVISIBLE);
				viewHolder_Photo[2].setVisibility(View.INVISIBLE);
			}
			if (i == 3) {
				viewHolder_Photo[4].setVisibility(View.INVISIBLE);
				viewHolder_Photo[5].setVisibility(View.INVISIBLE);
			}
			// One to three pictures need only the first row; four or five need both. With no
			// pictures the loop never runs and both rows stay GONE from the reset in getView.
			if (count > 0 && count <= 3) {
				if (viewHolder.llPhoto1.getVisibility() == View.GONE) {
					viewHolder.llPhoto1.setVisibility(View.VISIBLE);
				}
			} else if (count >= 4 && count < 6) {
				if (viewHolder.llPhoto1.getVisibility() == View.GONE) {
					viewHolder.llPhoto1.setVisibility(View.VISIBLE);
				}
				if (viewHolder.llPhoto2.getVisibility() == View.GONE) {
					viewHolder.llPhoto2.setVisibility(View.VISIBLE);
				}
			}
			imageUrl[i] = pics.get(i).getPicurl();
			displayImage(imageUrl[i], viewHolder_Photo[i], context);
			viewHolder_Photo[i].setScaleType(ScaleType.CENTER_CROP);
			viewHolder_Photo[i].setVisibility(View.VISIBLE);
			alUrl.add(imageUrl[i]);
		}

		// Each slot opens the photo screen with the full URL list and its own index as a string,
		// so slot 0 sends "0".
		viewHolder.ivPhoto1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, photoActivity.class);
				intent.putStringArrayListExtra("alUrl", alUrl);
				intent.putExtra("photoId", "0");
				context.startActivity(intent);

			}
		});
		viewHolder.ivPhoto2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, photoActivity.class);
				intent.putStringArrayListExtra("alUrl", alUrl);
				intent.putExtra("photoId", "1");
				context.startActivity(intent);

			}
		});
		viewHolder.ivPhoto3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, photoActivity.class);
				intent.putStringArrayListExtra("alUrl", alUrl);
				intent.putExtra("photoId", "2");
				context.startActivity(intent);
			}
		});
		viewHolder.ivPhoto4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, photoActivity.class);
				intent.putStringArrayListExtra("alUrl", alUrl);
				intent.putExtra("photoId", "3");
				context.startActivity(intent);
			}
		});
		viewHolder.ivPhoto5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, photoActivity.class);
				intent.putStringArrayListExtra("alUrl", alUrl);
				intent.putExtra("photoId", "4");
				context.startActivity(intent);
			}
		});
	}
	
	/**
	 * Acts only when the parsed response has isStatus true, then branches on the request code.
	 * Only case 1 reads myCricleBean; in this class the senders that pass null are used for codes
	 * 2 and 3, and viewHolder is not read by any case.
	 */
	public void reproseSgHttpClient(IParseable data, int requestCode,final ViewHolder viewHolder,final MyCricleBean myCricleBean) {
		BaseJsonParseable datas = (BaseJsonParseable) data;

		if (datas.isStatus == true) {
			switch (requestCode) {
			// After a like or unlike succeeds, the whole post list is fetched again with code 3,
			// so the counts shown come from the server.
			case 1:
				JsonIParse.getJson(datas.contextInfo, "data");
				SharePrefHelper.getInstance(context);
				String code = SharePrefHelper.getString("code");
				BaseRequest httpRequest = new BaseRequest(true, context);
				httpRequest.put("code", code);
				sendPostHttpC(ServerAddress.getAds("/seller/getPostList.html"),
						httpRequest, new BaseJsonParseable(), 3);
				// isPraise is the bean's state from before the tap: "0" (not yet liked) means the
				// tap liked the post, "1" means it removed the like; any other value shows no
				// toast.
				if("0".equals(myCricleBean.getIsPraise())){
					showToastMsg("点赞成功");
				}else if("1".equals(myCricleBean.getIsPraise())){
					showToastMsg("取消点赞成功");
				}
				break;
			case 2:
				// The success toast appears only when data contains postReportId; otherwise
				// getString throws and the exception is only printed.
				JSONObject jubaoObject=JsonIParse.getJson(datas.contextInfo, "data");
				try {
					jubaoObject.getString("postReportId");
					showToastMsg("举报成功");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 3:
				// The list is emptied before parsing. If any field is missing, parsing stops
				// partway, the list keeps only the posts added so far, and notifyDataSetChanged is
				// not called.
				list.removeAll(list);
				JSONObject json = JsonIParse.getJson(datas.contextInfo, "data");
				try {
					JSONArray jsonArray = json.getJSONArray("data");
					int count = jsonArray.length();
					for (int i = 0; i < count; i++) {
						JSONObject jsonData = jsonArray.getJSONObject(i);
						// Each post needs a pics array and each picture needs picname, picurl and
						// picsurl; getJSONArray and getString throw JSONException when a key is
						// absent.
						JSONArray jsonPics = jsonData.getJSONArray("pics");
						ArrayList<Pics> alPics = new ArrayList<Pics>();
						int num = jsonPics.length();
						for (int j = 0; j < num; j++) {
							JSONObject picsObject = jsonPics.getJSONObject(j);
							Pics pics = new Pics(
									picsObject.getString("picname"),
									picsObject.getString("picurl"),
									picsObject.getString("picsurl"));
							alPics.add(pics);
						}
						MyCricleBean postBean = new MyCricleBean(
								jsonData.getString("nname"),
								jsonData.getString("sdate"),
								jsonData.getString("content"),
								jsonData.getString("tid"),
								jsonData.getString("uid"), alPics,
								jsonData.getString("count"),
								jsonData.getString("number"),
								jsonData.getString("avatar"),
								jsonData.getString("ispraise"));
						list.add(postBean);
					}
					this.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}

		}
	}

	/**
	 * Builds the report dialog for one post; the OK button sends that post's id with whatever
	 * reason was last checked.
	 */
	public void showAlert(final MyCricleBean myCricleBean) {
		LinearLayout linearlayout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.post_jubao_alert, null);
		dialog = new AlertDialog.Builder(context).create();
		reasonId = null;
		// The custom layout is set on the window after show(), because an AlertDialog builds its
		// own layout when first shown and would replace a view set earlier.
		dialog.show();
		dialog.getWindow().setContentView(linearlayout);
		radioGroup1 = (RadioGroup) linearlayout.findViewById(R.id.rg_jubao1);
		radioGroup2 = (RadioGroup) linearlayout.findViewById(R.id.rg_jubao2);
		radioButton1 = (RadioButton) linearlayout.findViewById(R.id.rb_laji);
		radioButton2 = (RadioButton) linearlayout.findViewById(R.id.rb_mingan);
		radioButton3 = (RadioButton) linearlayout.findViewById(R.id.rb_bushi);
		radioButton4 = (RadioButton) linearlayout.findViewById(R.id.rb_yinhui);
		radioButton5 = (RadioButton) linearlayout.findViewById(R.id.rb_shiyin);
		// Both groups report to this adapter's onCheckedChanged, which keeps at most one of the
		// five buttons checked across the two groups.
		radioGroup1.setOnCheckedChangeListener(this);
		radioGroup2.setOnCheckedChangeListener(this);

		Button btnCancel = (Button) linearlayout.findViewById(R.id.dialog_cancel);
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		Button btnOK = (Button) linearlayout.findViewById(R.id.dialog_ok);
		btnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharePrefHelper.getInstance(context);
				String code = SharePrefHelper.getString("code");
				String tId=myCricleBean.getPostId();
				BaseRequest httpRequest=new BaseRequest(true,context);
				httpRequest.put("code", code);
				httpRequest.put("tid",tId);
				// reasonId is cleared when the dialog opens, so it is null if nothing was checked in
				// this dialog.
				httpRequest.put("reasonid", reasonId);
				// Code 2 routes the reply to the report branch of reproseSgHttpClient; the dialog
				// closes right away, without waiting for the reply.
				sendPostHttpC(ServerAddress.getAds("/seller/insertPostReport.html"),httpRequest,new BaseJsonParseable(),2);
				dialog.cancel();

			}
		});
	}

	/**
	 * Dismisses only a dialog that is still showing; calling it with no dialog or a closed one
	 * does nothing.
	 */
	public void shutdownDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

	}

	// the two radio groups act as one: checking in one clears the other
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// clearCheck on the other group calls back into this method with -1; that check and
		// changeGroup keep the callback from changing reasonId.
		if (group != null && checkedId > -1 && !changeGroup) {
			if (group == radioGroup1) {
				changeGroup = true;
				radioGroup2.clearCheck();
				// Example: checking rb_mingan in the first group clears the second group and sets
				// reasonId to "2".
				if (R.id.rb_laji == checkedId) {
					reasonId="1";
				} else if (R.id.rb_mingan == checkedId) {
					reasonId="2";
				}else if (R.id.rb_bushi == checkedId) {
					reasonId="3";
				}
				changeGroup = false;
			} else if (group == radioGroup2) {
				changeGroup = true;
				radioGroup1.clearCheck();
				if (R.id.rb_yinhui == checkedId) {
					reasonId="4";
				} else if (R.id.rb_shiyin == checkedId) {
					reasonId="5";
				}
				changeGroup = false;
			}
		}

	}

	/**
	 * The GET and POST helpers below toast a network error on failure.
	 */
	public void sendGetHttpC2(String url, BaseRequest data,
			final IParseable datas, final int requestCode, final ViewHolder viewHolder,final MyCricleBean myCricleBean) {

		// The callback parses the response text into the supplied datas object, then passes that
		// same object to reproseSgHttpClient with the request code, holder and bean captured here.
		ctrler.getTttpClient(url, data, new CallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				datas.parse(t);
				reproseSgHttpClient(datas, requestCode,viewHolder,myCricleBean);
			}

			@Override
			public void onFail(String t) {
				super.onFail(t);
				setFail(t);
			}

		});
	}

	/**
	 * Like sendGetHttpC2, but passes null for the holder and bean, so it suits only codes whose
	 * branch ignores them.
	 */
	public void sendGetHttpC(String url, BaseRequest data, final IParseable datas,
			final int requestCode) {

		ctrler.getTttpClient(url, data, new CallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				datas.parse(t);
				reproseSgHttpClient(datas, requestCode,null,null);
			}

			@Override
			public void onFail(String t) {
				super.onFail(t);
				setFail(t);
			}

		});
	}

	/**
	 * The POST variants also write the raw response to the log and to Logcat.print before parsing;
	 * this one carries the holder and bean for code 1.
	 */
	public void sendPostHttpC2(String url, BaseRequest data,
			final IParseable datas, final int requestCode, final ViewHolder viewHolder,final MyCricleBean myCricleBean) {

		ctrler.postTttpClient(url, data, new CallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.e("log", t);
				printLogcat(t);
				datas.parse(t);
				reproseSgHttpClient(datas, requestCode,viewHolder,myCricleBean);
			}

			@Override
			public void onFail(String t) {
				super.onFail(t);
				setFail(t);
			}
		});
	}

	/**
	 * In this class this sender is used for the report (code 2) and the list refetch (code 3),
	 * neither of which reads the null holder or bean.
	 */
	public void sendPostHttpC(String url, BaseRequest data,
			final IParseable datas, final int requestCode) {

		ctrler.postTttpClient(url, data, new CallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.e("log", t);
				printLogcat(t);
				datas.parse(t);
				reproseSgHttpClient(datas, requestCode,null,null);
			}

			@Override
			public void onFail(String t) {
				super.onFail(t);
				setFail(t);
			}
		});
	}

	/**
	 * Every failure shows the same toast; the failure text t is not shown.
	 */
	protected void setFail(String t) {
		showToastMsg("网络异常");
	}

	public void showToastMsg(String data) {
		AppUtil.showToastMsg(context, data);
	}

	public void printLogcat(String content) {
		Logcat.print(context, content);
	}

	/**
	 * Per-row cache of child views, stored as the row view's tag in getView.
	 */
	class ViewHolder {
		private TextView tvUserName;
		private TextView tvContent;
		private TextView tvTime;
		private ImageView ivComment;
		private TextView tvGood;
		private TextView tvWords;
		private RoundSquareImageView ivPhoto1;
		private RoundSquareImageView ivPhoto2;
		private RoundSquareImageView ivPhoto3;
		private RoundSquareImageView ivPhoto4;
		private RoundSquareImageView ivPhoto5;
		private RoundSquareImageView ivPhoto6;
		private LinearLayout llPhoto1;
		private LinearLayout llPhoto2;
		private CircleImageView ivHead;
		private TextView tvJubao;
		private ImageView ivGood;
	}

}
