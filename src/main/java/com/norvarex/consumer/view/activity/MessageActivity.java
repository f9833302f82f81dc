/*
 * Lists notices of one type at a time, opens one in a detail screen, and removes several after
 * switching to a checkbox edit mode. getMessage fetches with request code 0, and delMessageList
 * posts a read or remove update with request code 1. Both replies arrive in reproseSgHttpClient,
 * and every code 1 reply leaves edit mode and fetches again. The list field is the one Group given
 * to every adapter created here, while type, sid and did hold the current tab and the ids for the
 * next update.
 */
package com.norvarex.consumer.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.adapter.MessageAdapter;
import com.norvarex.consumer.model.bean.MessageBean;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.MD5;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.base.CustomListView;
import com.norvarex.consumer.view.widget.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特别通知
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, CustomListView.OnLoadMoreListener, CustomListView.OnRefreshListener {

    private CustomListView listview; // 列表
    private MessageAdapter adapter; // 适配器
    private Button sys_msg_left, pers_msg_right; // 系统消息和通知消息
    private LinearLayout ll_del; // 全选删除
    private TextView tv_no_msg; // 无特别通知
    /**
     * The one list instance: each fetch clears and refills it in place, and every new adapter gets
     * this same object, so flags set in edit mode are seen by the delete button.
     */
    private Group<MessageBean> list = new Group<MessageBean>(); // 消息列表
    private ImageView headRight;
    private TextView tv_del;
    private RelativeLayout ll_sel;
    /**
     * sid and did are rebuilt before each use and sent through List.toString, so ids 12 and 15
     * travel as [12, 15].
     */
    private List<String> sid = null;
    private List<String> did = null;
    /**
     * Current tab, 0 for member notices at start and 1 for system notices; refreshes and update
     * replies refetch this type.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIsRightS(false);

        setContentView(R.layout.message);
        goBack();
        setHeadTitle("特别通知");
        initView();
        getMessage(type);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        listview = (CustomListView) findViewById(R.id.msg_list);
        ll_del = (LinearLayout) findViewById(R.id.ll_msg_del);
        ll_sel = (RelativeLayout) findViewById(R.id.ll_msg_select);
        tv_no_msg = (TextView) findViewById(R.id.tv_no_msg); // 无消息文本框
        headRight = (ImageView) findViewById(R.id.iv_head_right);
        headRight.setImageResource(R.drawable.delete_sure);
        sys_msg_left = (Button) findViewById(R.id.sys_msg_left); // 系统消息切换
        pers_msg_right = (Button) findViewById(R.id.pers_msg_right); // 会员消息切换
        sys_msg_left.setOnClickListener(this);
        pers_msg_right.setOnClickListener(this);
        tv_del = (TextView) findViewById(R.id.tv_head_right);
        tv_del.setText("取消");
        tv_del.setOnClickListener(this);
        headRight.setOnClickListener(this);
        headRight.setVisibility(View.VISIBLE);
        // Normal mode: item clicks go to onItemClick and open the notice.
        adapter = new MessageAdapter(this, false);
        listview.setAdapter(adapter);
        if (list != null) {
            adapter.setGroup(list);
            listview.setOnRefreshListener(this);
            listview.setOnLoadListener(this);
        }
        listview.setOnItemClickListener(this);
        ll_del.setOnClickListener(this);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The refresh spinner is closed right after the request is sent, not when the reply
        // arrives; the loading dialog from getMessage covers the wait.
        getMessage(type);
        listview.onRefreshComplete();
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        // getMessage sends no page parameter, so the load-more footer closes at once.
        listview.onLoadMoreComplete();
    }

    /**
     * 删除按钮事件处理
     *
     * @param ids
     */
    protected void delMsg(final String ids) {
        // Only the confirm button sends anything, asking delMessageList to remove the ids with
        // operate 1 and an empty sid; cancel just closes the dialog.
        final DialogUtil dialogU = new DialogUtil();
        dialogU.showApplyRefund(R.drawable.od_refund, "确定删除", "", "取消", "确定",
                this, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogU.shutdownDialog();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        delMessageList(ids, "", "1");
                        dialogU.shutdownDialog();
                    }
                }, "1");

    }

    /**
     * 显示消息列表
     *
     * @param list
     */
    private void showMsg(List<MessageBean> list) {
        // Undoes the edit-mode layout set by the edit button, removing the 40-pixel bottom padding
        // and hiding the select bar, and changes the header title to 消息.
        setHeadTitle("消息");
        listview.setPadding(0, 0, 0, 0);
        ll_sel.setVisibility(View.GONE);
    }

    /**
     * 获取消息列表
     *
     * @param type 0为会员通知，1为系统通知
     */
    private void getMessage(int type) {
        // The loading dialog opened here is closed in reproseSgHttpClient when a reply arrives.
        setLoadDialog();
        BaseRequest request = new BaseRequest(true, this);
        request.put("code", ctrler.sp.getString("code"));
        request.put("type", type + "");
        sendGetHttpC(ServerAddress.getAds("/seller/getMessageList.html"),
                request, new BaseJsonParseable(), 0);
    }

    /**
     * 修改推送状态（已读，移除）
     *
     * @param ids
     * @param operate 0为处理，1为移除
     */
    private void delMessageList(String ids, String sid, String operate) {
        BaseRequest request = new BaseRequest(true, this);
        request.put("code", ctrler.sp.getString("code"));
        request.put("recordid", ids);
        request.put("sid", sid);
        request.put("operate", operate);
        request.put("uuid", MD5.getUUID());
        // The sign is computed only after every other parameter, uuid included, has been put, and
        // is put last, so it is not among the values it is computed from.
        request.put("sign", MD5.Encode(request.set()));
        // Request code 1 makes the reply leave edit mode and refetch the current type.
        sendPostHttpC(ServerAddress.getAds("/seller/updatePushRecord.html"),
                request, new BaseJsonParseable(), 1);
    }

    @Override
    public void reproseSgHttpClient(IParseable data, int requestCode) {
        super.reproseSgHttpClient(data, requestCode);

        BaseJsonParseable datas = (BaseJsonParseable) data;

        // Closed before branching, so the dialog goes away for both request codes.
        closeLoadDialog();
        switch (requestCode) {
            case 0:
                // The list is emptied before the status check, so a failed fetch leaves an empty
                // list on screen while tv_no_msg keeps its previous visibility.
                if (list != null) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                if (datas.isStatus) {

                    JSONArray array = JsonIParse.getJSONArray(datas.contextInfo,
                            "data");
                    if (array != null && array.length() > 0) {
                        tv_no_msg.setVisibility(View.GONE);

                        try {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject message = array.getJSONObject(i);

                                MessageBean mbean = new MessageBean();

                                String sid = message.getString("sid");
                                String id = message.getString("id");
                                String content = message.getString("content");
                                String status = message.getString("isshow");
                                String sdate = message.getString("sdate");

                                // The title shows the record's type field; mid holds sid, used to
                                // mark a notice read, and id is the record id used to remove it.
                                mbean.setTitle(message.getString("type"));
                                mbean.setMid(sid);
                                mbean.setContent(content);
                                mbean.setStatus(status);
                                mbean.setSdate(sdate);
                                // Every parsed notice starts unselected; the delete button later
                                // collects the ids whose flag is true.
                                mbean.setFlag("false");
                                mbean.setId(id);
                                list.add(mbean);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Called after the try block, so if a JSONException stops parsing, the
                        // notices read before it are still shown.
                        adapter.setGroup(list);
                    } else {
                        tv_no_msg.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 1:

                // Whatever update was sent, the screen returns to normal mode with a non-edit
                // adapter and the current tab is fetched again; only a failed status adds the
                // error toast.
                showMsg(list);
                adapter = new MessageAdapter(this, false);
                listview.setAdapter(adapter);
                listview.setOnItemClickListener(this);
                headRight.setVisibility(View.VISIBLE);
                tv_del.setVisibility(View.GONE);

                if (datas.isStatus) {
                    getMessage(type);
                } else {
                    getMessage(type);
                    showToastMsg("与服务器连接异常");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Switches on resultCode and ignores requestCode, so any RESULT_OK with data is treated as
        // a delete; MessageDetailActivity, the one activity started for result here, returns the
        // record id under delid.
        switch (resultCode) {
            case RESULT_OK:
                if (data != null) {
                    did = new ArrayList<String>();
                    String id = data.getExtras().getString("delid");
                    did.add(id);
                    // The single id is wrapped in a list so it is sent in the same [id] form as a
                    // bulk delete.
                    delMessageList(did.toString(), "", "1");
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_right:// 编辑按钮
                headRight.setVisibility(View.GONE);
                tv_del.setVisibility(View.VISIBLE);
                // Edit mode starts only with at least one notice; with none, the header icon is
                // hidden and the cancel text shown without touching the adapter.
                if (list != null && list.size() > 0) {
                    // A checkbox-mode adapter over the same list; the 40-pixel bottom padding
                    // leaves room for the select bar.
                    adapter = new MessageAdapter(this, true);
                    listview.setAdapter(adapter);
                    adapter.setGroup(list);
                    listview.setPadding(0, 0, 0, 40);
                    ll_sel.setVisibility(View.VISIBLE);
                    sid = new ArrayList<String>();
                    did = new ArrayList<String>();
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            // Toggles the row's checkbox and mirrors it in the bean's flag, which
                            // is what the delete button reads; position - 1 turns the list view
                            // position into a list index, as in onItemClick.
                            MessageAdapter.ViewHolder holder = (MessageAdapter.ViewHolder) view.getTag();
                            holder.cbx.toggle();
                            if (holder.cbx.isChecked()) {
                                String mid = list.get(position - 1).getId();
                                list.get(position - 1).setFlag("true");
                                did.add(mid);
                            } else {
                                String mid = list.get(position - 1).getId();
                                list.get(position - 1).setFlag("false");
                                // Removes by value, taking out the first equal id string.
                                did.remove(mid);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                break;
            // Back to normal mode with a new non-edit adapter; flags set during edit stay on the
            // beans until the next fetch rebuilds them.
            case R.id.tv_head_right:// 编辑取消按钮
                headRight.setVisibility(View.VISIBLE);
                tv_del.setVisibility(View.GONE);
                ll_sel.setVisibility(View.GONE);
                adapter = new MessageAdapter(this, false);
                listview.setAdapter(adapter);
                adapter.setGroup(list);
                listview.setOnItemClickListener(this);
                break;
            // The system tab sets type 1 and highlights the left button; the member tab below sets
            // 0 and highlights the right one.
            case R.id.sys_msg_left:// 系统通知
                type = 1;
                setBtnTextColorAndBG(1);
                getMessage(type);
                break;
            case R.id.pers_msg_right:// 会员通知
                type = 0;
                setBtnTextColorAndBG(2);
                getMessage(type);
                break;
            case R.id.ll_msg_del: // 删除
                // did is rebuilt from the flags, not from the ids the edit listener collected, so
                // exactly the rows now flagged true are sent. With no notices nothing happens;
                // with none flagged a toast asks for a selection.
                did = new ArrayList<String>();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getFlag().equals("true")) {
                            did.add(list.get(i).getId());
                        }
                    }

                    if (did != null && did.size() > 0) {
                        delMsg(did.toString());
                    } else {
                        showToastMsg("您未选择数据，请选择后点击删除");
                    }

                }

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // mid gives the sid used to mark the notice read, and id the record id used to remove it.
        String readid = adapter.getItem(position - 1).getMid();
        String delid = adapter.getItem(position - 1).getId();
        String status = adapter.getItem(position - 1).getStatus();
        String text = adapter.getItem(position - 1).getContent();

        sid = new ArrayList<String>();
        did = new ArrayList<String>();

        sid.add(readid);
        did.add(delid);

        // Only a status of 0 sends an operate 0 update before the detail opens, and that reply
        // then triggers a refetch.
        if (status.equals("0")) {
            delMessageList(did.toString(), sid.toString(), "0");
        }

        Intent intent = new Intent(this, MessageDetailActivity.class);
        intent.putExtra("text", text);
        // The detail receives the record id under readid and returns it as delid if the user
        // deletes it there.
        intent.putExtra("readid", delid);
        // onActivityResult does not check request code 100.
        startActivityForResult(intent, 100);

    }

    /**
     * 按钮字体颜色背景切换
     *
     * @param i
     */
    private void setBtnTextColorAndBG(int i) {
        // 1 gives the left button white text and the selected background and the right one the
        // plain style; 2 does the reverse; any other value changes nothing.
        switch (i) {
            case 1:
                sys_msg_left
                        .setTextColor(getResources().getColor(R.color.white));
                sys_msg_left.setBackgroundResource(R.drawable.switch_left1);
                pers_msg_right.setTextColor(getResources().getColor(
                        R.color.text_color1));
                pers_msg_right.setBackgroundResource(R.drawable.switch_right2);
                break;
            case 2:
                sys_msg_left.setTextColor(getResources().getColor(
                        R.color.text_color1));
                sys_msg_left.setBackgroundResource(R.drawable.switch_left2);
                pers_msg_right.setTextColor(getResources().getColor(
                        R.color.white));
                pers_msg_right.setBackgroundResource(R.drawable.switch_right1);
                break;
        }
    }

}
