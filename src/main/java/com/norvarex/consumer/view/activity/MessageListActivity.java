/*
 * Fetches the seller's messages from the server and shows them in a pull-to-refresh list. Tapping
 * a message opens its detail screen, and a header button switches the list into a multi-select
 * mode for deleting messages. getMessageList sends request code 0 and delMessageList sends request
 * code 1, and reproseSgHttpClient handles each response by that code. The click listeners, the
 * delete confirmation and the result handler all share list1, recordid, sid and checkNum. The
 * select, clear and delete listeners exist only after the header button installed by init has been
 * pressed.
 */
package com.norvarex.consumer.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.adapter.MessageListAdapter;
import com.norvarex.consumer.model.bean.MessageBean;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseListActivity;
import com.norvarex.consumer.view.base.CustomListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListActivity extends BaseListActivity {
	private TextView tv_title, selectAll, cancelAll;
	private CustomListView msg_ls;
	private ImageView iv_headRight;
	private LinearLayout btn_del, ll_select;
	/**
	 * Holds the messages behind the current adapter. Each list response replaces it, and so does
	 * the list returned from the detail screen.
	 */
	private List<MessageBean> list1 = null;
	private MessageListAdapter msg_adb;
	/**
	 * Counts the rows ticked in selection mode. The title and the delete confirmation show it, and
	 * it goes back to zero after a delete or a clear.
	 */
	private int checkNum;
	/**
	 * Requests send these lists in their bracketed toString form, such as "[12, 15]": sid holds
	 * message mids and recordid holds record ids.
	 */
	private List<String> sid = null;
	private List<String> recordid = null;
	int id = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_list);
		goBack();
		setHeadTitle("特别通知");
		initView();

		getMessageList();
	}

	private void initView() {
		ll_select = (LinearLayout) findViewById(R.id.ll_select);
		btn_del = (LinearLayout) findViewById(R.id.ll_del);
		msg_ls = (CustomListView) findViewById(R.id.Message_list);
		tv_title = (TextView) findViewById(R.id.tvHeadTitle);
		iv_headRight = (ImageView) findViewById(R.id.iv_head_right);
		selectAll = (TextView) findViewById(R.id.sel_all);
		cancelAll = (TextView) findViewById(R.id.sel_nothing);
	}

	/**
	 * The list1 parameter hides the field of the same name. The click listener captures this
	 * parameter, so it keeps reading the list passed here until showMsgAdp is called again.
	 */
	private void showMsgAdp(List<MessageBean> list1) {

		msg_adb = new MessageListAdapter(MessageListActivity.this, false, list1);
		msg_ls.setAdapter(msg_adb);
		msg_ls.setOnRefreshListener(this);
		msg_ls.setOnLoadListener(this);

		msg_ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// list positions are offset by one because of the list header
				Log.d("cui", "posit" + position);
				// Tapping the first message gives position 1, which maps to index 0.
				String readid = list1.get(position - 1).getMid();
				String delid = list1.get(position - 1).getId();
				Log.d("cui", "msgid::::>>>>" + readid + delid + position);

				String status = list1.get(position - 1).getStatus();

				sid = new ArrayList<String>();
				recordid = new ArrayList<String>();
				sid.add(readid);
				recordid.add(delid);
				// Only a message whose status is "0" sends an update, with operate "0" and
				// one-element lists such as "[7]" for both ids. The detail screen opens either
				// way.
				if (status.equals("0")) {
					delMessageList(recordid.toString(), sid.toString(), "0");
				}

				Intent intent = new Intent(MessageListActivity.this,
						MessageDetailActivity.class);
				// The whole list and the index go to the detail screen because onActivityResult
				// reads the "list" and "position" extras back from its result.
				intent.putExtra("list", (Serializable) list1);
				intent.putExtra("position", position - 1);
				intent.putExtra("text", list1.get(position - 1).getContent());
				startActivityForResult(intent, 100);
			}
		});
	}

	/**
	 * Each list response calls this, so the header button and its listeners are registered again
	 * every time the list reloads.
	 */
	private void init() {
		setHeadRightButton(R.drawable.delete_sure, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (list1.size() > 0 && list1 != null) {
					setHeadTitle("已选中" + checkNum + "个");
					iv_headRight.setVisibility(View.GONE);
					// The adapter built with true shows checkboxes. A fresh recordid stops ids
					// from an earlier selection carrying over.
					msg_adb = new MessageListAdapter(MessageListActivity.this,
							true, list1);
					msg_ls.setAdapter(msg_adb);
					ll_select.setVisibility(View.VISIBLE);
					sid = new ArrayList<String>();
					recordid = new ArrayList<String>();
					msg_ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The checkbox is toggled through the row's view holder, and the
							// bean's flag is set to match. Adapter redraws and the delete pass
							// then see the same state. remove(mid) drops the first equal String.
							MessageListAdapter.ViewHolder holder = (MessageListAdapter.ViewHolder) view.getTag();
							holder.cbx_select.toggle();
							if (holder.cbx_select.isChecked()) {
								String mid = list1.get(position - 1).getId();
								list1.get(position - 1).setFlag("true");
								recordid.add(mid);
								checkNum += 1;
							} else {
								String mid = list1.get(position - 1).getId();
								list1.get(position - 1).setFlag("false");
								recordid.remove(mid);
								checkNum -= 1;
							}
							setHeadTitle("已选中" + checkNum + "个");
						}
					});
					btn_del.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							List<String> list = new ArrayList<String>();
							// Flagged beans are counted instead of recordid, so the delete runs
							// only when at least one row is flagged.
							for (int i = 0; i < list1.size(); i++) {
								String flag = list1.get(i).getFlag();
								if (flag.equals("true")) {
									list.add(flag);
								}
							}
							if (list.size() > 0 && list != null) {
								delMsg(recordid.toString(), "1");

							} else {
								Toast.makeText(MessageListActivity.this,
										"您未选择数据，请选择后点击删除", 5).show();
							}
						}
					});
					selectAll.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// recordid is rebuilt from scratch so ids are not added twice. With
							// five messages it becomes five ids, and checkNum becomes 5.
							recordid = new ArrayList<String>();
							for (int i = 0; i < list1.size(); i++) {
								String reid = list1.get(i).getId();
								list1.get(i).setFlag("true");
								recordid.add(reid);
							}
							msg_adb.notifyDataSetChanged();
							setHeadTitle("已选中" + list1.size() + "个");
							checkNum = list1.size();

						}
					});
					cancelAll.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							recordid = new ArrayList<String>();

							for (int i = 0; i < list1.size(); i++) {
								if (list1.get(i).getFlag().equals("true")) {
									list1.get(i).setFlag("false");
								}

								recordid.clear();
							}
							msg_adb.notifyDataSetChanged();
							checkNum = 0;
							setHeadTitle("已选中0个");
						}
					});
				} else {
					Toast.makeText(MessageListActivity.this, "消息列表为空，不能删除", 5)
							.show();
				}

			}
		});
	}

	/**
	 * Completion is signalled as soon as the request is sent. The list itself is rebuilt later,
	 * when the response arrives.
	 */
	@Override
	public void onRefresh() {
		super.onRefresh();
		getMessageList();
		msg_ls.onRefreshComplete();
	}

	@Override
	public void onLoadMore() {
		super.onLoadMore();

		// No further page is requested; this only ends the loading indicator.
		msg_ls.onLoadMoreComplete();
	}

	/**
	 * After confirmation, flagged beans are removed from the local list first, then the delete
	 * request is sent, then showMsg returns the screen to normal mode. The iterator removal avoids
	 * a ConcurrentModificationException.
	 */
	protected void delMsg(final String ids, final String operate) {

		showAlert("确认删除这" + checkNum + "条数据吗？", "取消", "确认", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Iterator<MessageBean> iterator = list1.iterator();
				while (iterator.hasNext()) {
					MessageBean mbean = new MessageBean();
					mbean = iterator.next();
					if (mbean.getFlag().equals("true")) {
						iterator.remove();
					}
				}

				checkNum = 0;
				delMessageList(ids, "", operate);
				msg_adb.notifyDataSetChanged();
				shutdownDialog();
				showMsg(list1);
			}

		}, false);
	}

	/**
	 * Leaves selection mode: it hides the select bar, shows the header button again and rebinds a
	 * non-selectable adapter.
	 */
	private void showMsg(List<MessageBean> list) {
		setHeadTitle("消息");
		ll_select.setVisibility(View.GONE);
		iv_headRight.setVisibility(View.VISIBLE);
		showMsgAdp(list);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This branches on resultCode, not requestCode. For example, a returned list of four with
		// position 2 removes the third message and sends its id as "[id]" with operate "1".
		switch (resultCode) {
		case RESULT_OK:
			if (data != null) {
				recordid = new ArrayList<String>();
				// list1 now points to the list deserialized from the result, not the object that
				// was shown before.
				list1 = (List<MessageBean>) data.getSerializableExtra("list");
				int position1 = data.getIntExtra("position", 0);
				String id = list1.get(position1).getId();

				list1.remove(position1);
				recordid.add(id);
				delMessageList(recordid.toString(), "", "1");
				msg_adb.notifyDataSetChanged();
				showMsg(list1);

			}
			break;
		}

	}

	/**
	 * Requests messages of type "1" for the stored code. Request code 0 sends the response to the
	 * rebuild branch.
	 */
	private void getMessageList() {
		BaseRequest request = new BaseRequest(true, this);

		request.put("code", ctrler.sp.getString("code"));
		request.put("type", "1");

		sendGetHttpC(ServerAddress.getAds("/seller/getMessageList.html"),
				request, new BaseJsonParseable(), 0);
	}

	/**
	 * The sid parameter is empty for deletions and holds the message mid when a message is marked
	 * read. Request code 1 sends the response to the redraw branch.
	 */
	private void delMessageList(String ids, String sid, String operate) {
		BaseRequest request = new BaseRequest(true, this);

		request.put("code", ctrler.sp.getString("code"));
		request.put("recordid", ids);
		request.put("sid", sid);
		request.put("operate", operate);

		sendPostHttpC(ServerAddress.getAds("/seller/updatePushRecord.html"),
				request, new BaseJsonParseable(), 1);
	}

	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		super.reproseSgHttpClient(data, requestCode);
		// A list response replaces list1 with a new list; an update response keeps the one shown.
		BaseJsonParseable datas = null;
		datas = (BaseJsonParseable) data;
		// A response whose status is false is ignored, and the shown list is left unchanged.
		if (datas.isStatus) {
			MessageBean mbean = null;
			switch (requestCode) {
			case 0:
				list1 = new ArrayList<MessageBean>();
				// Each element must carry sid, id, content, isshow and sdate. A missing key throws
				// JSONException, which leaves the beans parsed so far in list1, skips the rebind
				// and skips init.
				JSONArray array = JsonIParse.getJSONArray(datas.contextInfo,
						"data");
				Log.d("cui", "contextInfo::::>>" + datas.contextInfo);
				try {
					for (int i = 0; i < array.length(); i++) {
						JSONObject message = array.getJSONObject(i);
						mbean = new MessageBean();
						String sid = message.getString("sid");
						String id = message.getString("id");
						String content = message.getString("content");
						String status = message.getString("isshow");
						String sdate = message.getString("sdate");
						mbean.setMid(sid);
						mbean.setContent(content);
						mbean.setStatus(status);
						mbean.setSdate(sdate);
						// Every bean starts with flag "false", so selection mode opens with
						// nothing ticked and the getFlag().equals calls get a non-null value.
						mbean.setFlag("false");
						mbean.setId(id);
						list1.add(mbean);

					}

					showMsgAdp(list1);
					init();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case 1:
				datas = (BaseJsonParseable) data;
				if (datas.isStatus) {
					Log.d("cui", "id :::>" + id + datas.isStatus);
					// Only the current adapter is redrawn; the list is not fetched again.
					msg_adb.notifyDataSetChanged();
				}
				break;

			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onCreate and onResume both call this, so a first start sends two list requests, and each
		// later return to the screen reloads the list.
		getMessageList();
	}
}
