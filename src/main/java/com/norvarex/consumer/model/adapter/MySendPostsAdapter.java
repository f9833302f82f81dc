/*
 * Shows the user's own posts as list rows with text, time, like and reply counts and up to six
 * thumbnails, and lets the user delete a post. getView recycles rows through a ViewHolder, setData
 * fills one row and wires its delete button, and setImage lays out the thumbnails and opens
 * photoActivity on a tap. A delete goes from a confirm dialog built by showAlert to a POST
 * request, and the reply is routed through reproseSgHttpClient with request code 1, which drops
 * the entry from list and refreshes the rows. The dialog field is shared state: showAlert replaces
 * it and shutdownDialog closes the latest one.
 */
package com.norvarex.consumer.model.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.consumer.Controller.Ctrler;
import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.bean.MyCricleBean;
import com.norvarex.consumer.model.bean.Pics;
import com.norvarex.consumer.model.utils.AppUtil;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.Logcat;
import com.norvarex.consumer.model.utils.RoundSquareImageView;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.CallBack;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.activity.photoActivity;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;

import java.util.ArrayList;

public class MySendPostsAdapter extends BaseImgGroupAdapter<MyCricleBean> {

	/**
	 * Used to inflate rows and dialogs, show toasts, start photoActivity and obtain the shared
	 * controller.
	 */
	private Context context;
	/**
	 * Group from which a successful delete reply removes an entry before notifyDataSetChanged is
	 * called.
	 */
	private Group<MyCricleBean> list;
	/**
	 * Shared controller from Ctrler.getInstance, used for every GET and POST request in this
	 * adapter.
	 */
	public Ctrler ctrler;
	/**
	 * The most recent confirm dialog; each showAlert call overwrites it, so the cancel button and
	 * shutdownDialog act only on the latest one.
	 */
	private Dialog dialog;
	/**
	 * Current position of the post whose delete reply has just arrived. It is set when that reply
	 * arrives and read for request code 1, to pick the entry to remove from list.
	 */
	private int deleteItem;

	public MySendPostsAdapter(Context context, Group<MyCricleBean> list) {
		super(context);
		this.context = context;
		this.list = list;
		ctrler = Ctrler.getInstance(context);

	}

	/**
	 * Reuses the ViewHolder stored in convertView's tag when a row is recycled, so findViewById
	 * runs only when a row is first inflated.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mysendposts_items, parent, false);
			viewHolder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_content);

			viewHolder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_time);

			viewHolder.tvGood = (TextView) convertView
					.findViewById(R.id.tv_good_number);

			viewHolder.tvWords = (TextView) convertView
					.findViewById(R.id.tv_words_number);

			viewHolder.ivPhoto1 = (RoundSquareImageView) convertView
					.findViewById(R.id.iv_photo1);

			viewHolder.ivPhoto2 = (RoundSquareImageView) convertView
					.findViewById(R.id.iv_photo2);

			viewHolder.ivPhoto3 = (RoundSquareImageView) convertView
					.findViewById(R.id.iv_photo3);

			viewHolder.ivPhoto4 = (RoundSquareImageView) convertView
					.findViewById(R.id.iv_photo4);

			viewHolder.ivPhoto5 = (RoundSquareImageView) convertView
					.findViewById(R.id.iv_photo5);

			viewHolder.ivPhoto6 = (RoundSquareImageView) convertView
					.findViewById(R.id.iv_photo6);

			viewHolder.ivDelete = (ImageView) convertView
					.findViewById(R.id.iv_comment_delete);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// All six thumbnails are reset to GONE before binding because a recycled row may still
		// show another post's pictures; setImage then reveals only the slots it needs.
		viewHolder.ivPhoto1.setVisibility(View.GONE);
		viewHolder.ivPhoto2.setVisibility(View.GONE);
		viewHolder.ivPhoto3.setVisibility(View.GONE);
		viewHolder.ivPhoto4.setVisibility(View.GONE);
		viewHolder.ivPhoto5.setVisibility(View.GONE);
		viewHolder.ivPhoto6.setVisibility(View.GONE);
		setData(position, viewHolder);
		return convertView;
	}

	// 初始化View 
	class ViewHolder {
		private TextView tvContent;
		private TextView tvTime;
		private TextView tvGood;
		private TextView tvWords;
		private RoundSquareImageView ivPhoto1;
		private RoundSquareImageView ivPhoto2;
		private RoundSquareImageView ivPhoto3;
		private RoundSquareImageView ivPhoto4;
		private RoundSquareImageView ivPhoto5;
		private RoundSquareImageView ivPhoto6;
		private ImageView ivDelete;

	}

	/**
	 * Binds the bean at position: content, time, the two counters, the delete and like listeners,
	 * and finally the thumbnails through setImage.
	 */
	private void setData(final int position, ViewHolder viewHolder) {
		final MyCricleBean myCricleBean = getItem(position);
		viewHolder.tvContent.setText(myCricleBean.getCtContent());
		viewHolder.tvTime.setText(myCricleBean.getCtTime());

		// A count that arrives as the literal text "null" or as an empty string is shown as "0";
		// any other text is shown unchanged.
		if (myCricleBean.getCount().equals("null")
				|| myCricleBean.getCount().equals("")) {
			viewHolder.tvGood.setText("0");
		} else {
			viewHolder.tvGood.setText(myCricleBean.getCount());
		}

		if (myCricleBean.getNumber().equals("null")
				|| myCricleBean.getNumber().equals("")) {
			viewHolder.tvWords.setText("0");
		} else {
			viewHolder.tvWords.setText(myCricleBean.getNumber());
		}

		viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The real work sits in the OK listener passed to showAlert; the cancel button
				// only closes the dialog.
				showAlert("确定删除选中的数据？", "取消", "确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The post is tied to its own request only when the user confirms, not
						// when the dialog opens.
						SharePrefHelper sharePrefHelper = SharePrefHelper
								.getInstance(context);
						// The value saved under "code" in shared preferences is sent together with
						// the post id, sent as "tid", in the delete request.
						String code = sharePrefHelper.getString("code");
						String tId = myCricleBean.getPostId();
						final BaseRequest baseRequest = new BaseRequest(true,
								context);
						baseRequest.put("code", code);
						baseRequest.put("tid", tId);
						sendDeletePostHttpC(baseRequest, myCricleBean);
						// The dialog is closed as soon as the request has been handed to
						// sendDeletePostHttpC; the outcome is shown by toast from the reply
						// callbacks.
						shutdownDialog();
					}
				});

			}

		});

		// 点赞功能
		viewHolder.tvGood.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		setImage(myCricleBean, viewHolder);
	}

	/**
	 * 请求返回回调
	 */
	public void reproseSgHttpClient(IParseable data, int meg) {
		// The request code is examined only when the parsed reply reports success, so an
		// unsuccessful reply leaves list and the rows unchanged and shows no message.
		BaseJsonParseable datas = (BaseJsonParseable) data;
		if (datas.isStatus) {
			switch (meg) {
			case 1:
				showToastMsg("删除成功");
				// deleteItem must already hold the bean's current index; sendDeletePostHttpC sets
				// it and calls here only when that index is 0 or more.
				list.remove(deleteItem);
				MySendPostsAdapter.this.notifyDataSetChanged();

				break;

			case 2:
				JsonIParse.getJson(datas.contextInfo, "data");
				break;

			default:

			}
		}
	}

	// 显示图片
	private void setImage(MyCricleBean myCricleBean, ViewHolder viewHolder) {
		// alUrl collects the picture URLs in order and is shared by all six click listeners, so
		// tapping slot i opens the viewer at entry i of this list.
		ArrayList<Pics> pics = myCricleBean.getPics();
		final ArrayList<String> alUrl = new ArrayList<String>();
		RoundSquareImageView[] photoViews = { viewHolder.ivPhoto1,
				viewHolder.ivPhoto2, viewHolder.ivPhoto3, viewHolder.ivPhoto4,
				viewHolder.ivPhoto5, viewHolder.ivPhoto6 };
		String[] imageUrl = new String[photoViews.length];
		Log.e("log", myCricleBean.getPics().toString());
		// The loop indexes the six-slot arrays by picture index, so it expects at most six
		// pictures per post.
		int count = pics.size();
		for (int i = 0; i < count; i++) {
			// The first picture makes slots 2 and 3 INVISIBLE and the fourth makes slots 5 and 6
			// INVISIBLE, so unused slots in a started group of three still take up space. Example:
			// two pictures leave slots 1 and 2 VISIBLE, slot 3 INVISIBLE and slots 4 to 6 GONE;
			// four pictures leave slots 1 to 4 VISIBLE and slots 5 and 6 INVISIBLE.
			if (i == 0) {
				photoViews[1].setVisibility(View.INVISIBLE);
				photoViews[2].setVisibility(View.INVISIBLE);
			}
			if (i == 3) {
				photoViews[4].setVisibility(View.INVISIBLE);
				photoViews[5].setVisibility(View.INVISIBLE);
			}
			imageUrl[i] = pics.get(i).getPicurl();
			displayImage(imageUrl[i], photoViews[i], context);
			photoViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
			photoViews[i].setVisibility(View.VISIBLE);
			alUrl.add(imageUrl[i]);
		}
		
		// photoId is the tapped slot's index as a string; slots without a picture are GONE or
		// INVISIBLE and so receive no taps.
		viewHolder.ivPhoto1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						photoActivity.class);
				intent.putStringArrayListExtra("alUrl", alUrl);
				intent.putExtra("photoId", "0");

				context.startActivity(intent);
			}
		});
		viewHolder.ivPhoto2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						photoActivity.class);
				intent.putStringArrayListExtra("alUrl", alUrl);
				intent.putExtra("photoId", "1");

				context.startActivity(intent);
			}
		});
		viewHolder.ivPhoto3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						photoActivity.class);
				intent.putStringArrayListExtra("alUrl", alUrl);
				intent.putExtra("photoId", "2");

				context.startActivity(intent);
			}
		});
		viewHolder.ivPhoto4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						photoActivity.class);
				intent.putStringArrayListExtra("alUrl", alUrl);
				intent.putExtra("photoId", "3");

				context.startActivity(intent);
			}
		});
		viewHolder.ivPhoto5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						photoActivity.class);
				intent.putStringArrayListExtra("alUrl", alUrl);
				intent.putExtra("photoId", "4");

				context.startActivity(intent);
			}
		});
		viewHolder.ivPhoto6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						photoActivity.class);
				intent.putStringArrayListExtra("alUrl", alUrl);
				intent.putExtra("photoId", "5");

				context.startActivity(intent);
			}
		});
	}

	// 弹出确认对话框
	public void showAlert(String text, String leftButton, String rightButton,
			View.OnClickListener clicklistener) {
		// Builds the dialog from the custom layout instead of the builder's own message and
		// buttons; the layout becomes the window content only after show().
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.pingbi_dialog, null);
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.getWindow().setContentView(layout);
		TextView tvMessage = ((TextView) layout.findViewById(R.id.tv_message));
		tvMessage.setText(text);
		Button btnCancel = ((Button) layout.findViewById(R.id.dialog_cancel));
		btnCancel.setText(leftButton);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.cancel();
			}
		});
		// The OK button gets the caller's listener unchanged, so that listener has to close the
		// dialog itself, as setData does with shutdownDialog.
		Button btnOK = ((Button) layout.findViewById(R.id.dialog_ok));
		btnOK.setText(rightButton);
		btnOK.setOnClickListener(clicklistener);
	}

	public void shutdownDialog() {
		// Does nothing when no dialog has been built yet or the latest one is already closed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * get方式数据请求
	 * 
	 * @param address
	 * @param baseRequest
	 * @param data 数据解析类
	 */
	public void sendGetHttpC(String address, BaseRequest baseRequest,
			final IParseable data, final int requestCode) {
		// On success the reply fills the caller's parser, which is then passed with requestCode to
		// reproseSgHttpClient; on failure only the network-error toast appears.
		ctrler.getTttpClient(address, baseRequest, new CallBack() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				data.parse(content);
				reproseSgHttpClient(data, requestCode);
			}

			@Override
			public void onFail(String content) {
				super.onFail(content);
				setFail(content);
			}
		});
	}

	/**
	 * post方式请求数据
	 * 
	 * @param address
	 * @param baseRequest
	 * @param data
	 */
	public void sendPostHttpC(String address, BaseRequest baseRequest,
			final IParseable data, final int requestCode) {
		// Logs the raw reply before parsing. On failure a network-error toast is shown.
		ctrler.postTttpClient(address, baseRequest, new CallBack() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e("log", content);
				printLogcat(content);
				data.parse(content);
				reproseSgHttpClient(data, requestCode);
			}

			@Override
			public void onFail(String content) {
				super.onFail(content);
				setFail(content);
			}
		});
	}

	private void sendDeletePostHttpC(BaseRequest baseRequest,
			final MyCricleBean bean) {
		// A new parser for each delete keeps the replies of overlapping deletes apart.
		final BaseJsonParseable data = new BaseJsonParseable();
		ctrler.postTttpClient(ServerAddress.getAds("/seller/delPost.html"),
				baseRequest, new CallBack() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				printLogcat(content);
				data.parse(content);
				// The bean is looked up again here rather than reusing the tapped position,
				// because earlier removals can shift the rows; if it is no longer in list, indexOf
				// gives -1 and the reply is dropped with no toast and no removal.
				deleteItem = list.indexOf(bean);
				if (deleteItem >= 0) {
					reproseSgHttpClient(data, 1);
				}
			}

			@Override
			public void onFail(String content) {
				super.onFail(content);
				setFail(content);
			}
		});
	}

	/**
	 * 网络异常
	 * 
	 * @param content
	 */
	protected void setFail(String content) {
		// The failure text is ignored, so every failed request here shows the same toast.
		showToastMsg("网络异常");
	}

	/**
	 * 提示信息框
	 * 
	 * @param content
	 */
	public void showToastMsg(String content) {
		AppUtil.showToastMsg(context, content);
	}

	/**
	 * 打印
	 * 
	 * @param content
	 */
	public void printLogcat(String content) {
		Logcat.print(context, content);
	}

}
