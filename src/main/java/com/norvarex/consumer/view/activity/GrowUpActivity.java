/*
 * Shows a paged list of entries fetched from the server, lets the user comment on one entry
 * through an input panel, and opens a detail screen when an entry is tapped. onCreate builds the
 * views, then intentData requests the current page. reproseSgHttpClient handles every reply and
 * uses the request code to choose a path: 1 parses a list page, 2 confirms a posted comment. The
 * fields page, pageCount, isRefresh and isFirst carry paging state between requests. sendId must
 * store the target id and list index before sendEvaluate runs.
 */
package com.norvarex.consumer.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norvarex.consumer.Controller.system.AppManager;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.adapter.GrowUpAdapter;
import com.norvarex.consumer.model.bean.GrowUpBean;
import com.norvarex.consumer.model.bean.Pics;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.MD5;
import com.norvarex.consumer.model.utils.SoftInputUtils;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseListActivity;
import com.norvarex.consumer.view.base.CustomListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成长记
 */
public class GrowUpActivity extends BaseListActivity implements CustomListView.OnRefreshListener,
        CustomListView.OnLoadMoreListener, AdapterView.OnItemClickListener, View.OnTouchListener, View.OnClickListener {
    // 控件
    private CustomListView lvMyGrowUp;
    /**
     * Backing group shared with the adapter; each list reply appends to it, and it is emptied only
     * when a refresh reply arrives.
     */
    private Group<GrowUpBean> list;
    private GrowUpAdapter growUpAdapter;
    private LinearLayout llGrowUp;
    private EditText etGrowUp;
    private Button btGrowUp;
    // 变量
    private String id;
    /**
     * Index into list of the entry being commented on, set through sendId and read when the
     * comment reply succeeds.
     */
    private int position;
    /**
     * When true, the next list reply replaces the list instead of appending to it.
     */
    private boolean isRefresh = false;
    /**
     * Only the very first load shows the loading dialog; refresh and paging rely on the list's own
     * indicators.
     */
    private boolean isFirst = true;
    /**
     * Kept as a string because it is sent directly as a request parameter; parsed back to int when
     * paging.
     */
    private String page = "1";
    /**
     * Total page count reported by the last list reply; it bounds onLoadMore.
     */
    private int pageCount;
    /**
     * Maximum number of characters allowed in the comment box, enforced in initEdit.
     */
    private int mNum = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIsRightS(false);
        setContentView(R.layout.grow_up_act);
        setHeadTitle("成长记");
        goBack();
        // initView must run first because initEdit and initAdapter use the views it looks up; the
        // data request comes last, once the adapter exists.
        initView();
        initEdit();
        initAdapter();
        intentData();
    }

    private void initAdapter() {
        list = new Group<>();
        // The adapter is given the input box and its panel along with the activity.
        growUpAdapter = new GrowUpAdapter(this, etGrowUp, llGrowUp);
        lvMyGrowUp.setAdapter(growUpAdapter);
        growUpAdapter.setGroup(list);
        lvMyGrowUp.setOnItemClickListener(this);
        lvMyGrowUp.setOnTouchListener(this);
    }

    /**
     * 获取总的成长记内容
     */
    private void intentData() {
        BaseRequest request = new BaseRequest(true, this);
        request.put("version", "" + AppManager.getVersionCode(this));
        request.put("page", page);
        // Request code 1 routes the reply to the list-parsing branch.
        sendGetHttpC(ServerAddress.getAds("/topic/gettoplist.html"), request, new BaseJsonParseable(), 1);
        if (isFirst)
            setLoadDialog();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        isRefresh = true;
        isFirst = false;
        page = "1";
        intentData();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Example: page "2" with pageCount 3 becomes page "3" and fetches it; at page "3" only the
        // load-more indicator is closed.
        int intPage = Integer.valueOf(page);
        if (intPage < pageCount) {
            page = String.valueOf(++intPage);
            isRefresh = false;
            isFirst = false;
            intentData();
        } else {
            lvMyGrowUp.onLoadMoreComplete();
        }

    }

    private void initView() {
        lvMyGrowUp = (CustomListView) findViewById(R.id.lv_growup);
        llGrowUp = (LinearLayout) findViewById(R.id.ll_grop_up);
        etGrowUp = (EditText) findViewById(R.id.et_growup_msg);
        btGrowUp = (Button) findViewById(R.id.btn_growup_send);
        btGrowUp.setOnClickListener(this);
    }

    private void sendEvaluate(String comment) {
        BaseRequest request = new BaseRequest(true, this);
        request.put("id", id);
        // Sends the code value read from the controller's stored preferences.
        request.put("code", ctrler.sp.getString("code"));
        request.put("comment", comment);
        request.put("uuid", MD5.getUUID());
        // The sign is computed from the parameters already put, so it must stay after them; code 2
        // routes the reply to the comment branch.
        request.put("sign", MD5.Encode(request.set()));
        sendGetHttpC(ServerAddress.getAds("/topic/insertXmnComm.html"), request, new BaseJsonParseable(), 2);
        setLoadDialog();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
            onUserInteraction();
        // The event goes to the window first and falls back to the activity's onTouchEvent only
        // when nothing consumed it.
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    @Override
    public void reproseSgHttpClient(IParseable data, int requestCode) {
        super.reproseSgHttpClient(data, requestCode);
        closeLoadDialog();
        // The load-more indicator is closed on every reply, including failures.
        lvMyGrowUp.onLoadMoreComplete();
        // Clearing happens before parsing, so a refresh reply replaces the old entries rather than
        // duplicating them.
        if (isRefresh && requestCode == 1) {
            list.clear();
            lvMyGrowUp.onRefreshComplete();
        }
        BaseJsonParseable datas = (BaseJsonParseable) data;
        if (datas.isStatus) {
            switch (requestCode) {
                case 1:
                    JSONArray jsonArray = JsonIParse.getJSONArray(datas.contextInfo, "data");
                    // Parsed as an integer and stored for onLoadMore's bounds check.
                    pageCount = Integer.valueOf(JsonIParse.getString(datas.contextInfo, "pageCount"));
                    try {
                        int count = jsonArray.length();
                        for (int i = 0; i < count; i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            JSONArray jsonPics = JsonIParse.getJSONArray(jsonObject, "img");
                            Group<Pics> alPics = new Group<>();
                            int num = jsonPics.length();
                            for (int j = 0; j < num; j++) {
                                JSONObject picsObject = jsonPics.getJSONObject(j);
                                Pics pics = new Pics(JsonIParse.getString(picsObject, "img"));
                                alPics.add(pics);
                            }
                            String jsonContent;
                            String content = JsonIParse.getString(jsonObject, "content");
                            // Long text is cut to its first 150 characters; for example, 200
                            // characters keep only 0 to 149.
                            if (content.length() > 150)
                                jsonContent = content.substring(0, 150);
                            else
                                jsonContent = content;
                            GrowUpBean growUpBean = new GrowUpBean(JsonIParse.getString(jsonObject, "id"), jsonContent, JsonIParse.getString(jsonObject, "time"),
                                    JsonIParse.getString(jsonObject, "comm_no"), JsonIParse.getString(jsonObject, "praise_no"),
                                    alPics);
                            list.add(growUpBean);
                        }
                    } catch (JSONException e) {
                        // A malformed entry stops the loop, but entries parsed before it stay in
                        // the list.
                        e.printStackTrace();
                    }
                    growUpAdapter.setGroup(list);
                    // The listeners are attached only after a successful list reply, so
                    // pull-to-refresh and paging cannot start before data exists.
                    lvMyGrowUp.setOnRefreshListener(this);
                    lvMyGrowUp.setOnLoadListener(this);
                    break;
                case 2:
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etGrowUp.getWindowToken(), 0);
                    llGrowUp.setVisibility(View.GONE);
                    showToastMsg("评论成功");
                    // Guards against an index beyond the current list; the comment count string is
                    // incremented, for example "4" becomes "5", and the bean is put back at the
                    // same index.
                    if (list.size() > position) {
                        GrowUpBean growUpBean = list.get(position);
                        String wordCount = (Integer.valueOf(growUpBean.getGrowCommon()) + 1) + "";
                        growUpBean.setGrowCommon(wordCount);
                        list.remove(position);
                        list.add(position, growUpBean);
                        growUpAdapter.setGroup(list);
                    }
                    break;
            }
        } else {
            // On a failed status the server's message is shown for either request code.
            String msg = JsonIParse.getString(datas.contextInfo, "msg");
            showToastMsg(msg);
            closeLoadDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_growup_send:
                String msg = etGrowUp.getText().toString().trim();
                if (TextUtils.isEmpty(msg)) {
                    showToastMsg("请输入评价内容！");
                } else {
                    sendEvaluate(msg);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are offset by one: position 0 is skipped and position n maps to list
        // entry n-1.
        if (position > 0 && position <= list.size()) {
            llGrowUp.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putString("id", list.get(position - 1).getGrowId());
            ctrler.jumpToActivity(GrowUpRecordActivity.class, bundle, false);
        }
    }

    private void initEdit() {
        etGrowUp.addTextChangedListener(new TextWatcher() {
            // Holds the text as it was before the change, for the length check after it.
            private CharSequence mTemp;
            private int mSelectionStart;
            private int mSelectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                mTemp = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int i = mNum - editable.length();

                mSelectionStart = etGrowUp.getSelectionStart();
                mSelectionEnd = etGrowUp.getSelectionEnd();

                // When the tracked text passes mNum, the character before the cursor is removed;
                // for example, typing a 201st character at the end deletes range 200 to 201 and
                // puts the cursor back at 200.
                if (mTemp.length() > mNum) {
                    editable.delete(mSelectionStart - 1, mSelectionEnd);
                    int tempSelection = mSelectionStart - 1;
                    etGrowUp.setText(editable);
                    etGrowUp.setSelection(tempSelection);
                }
            }
        });
    }

    /**
     * Records which entry a following comment targets: the server id and its index in list.
     */
    public void sendId(String ID, int posiTion) {
        id = ID;
        position = posiTion;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Scrolling hides the comment panel and the keyboard; returning false lets the list still
        // handle the move.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            llGrowUp.setVisibility(View.GONE);
            SoftInputUtils.closeSoftInput(this);
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back press closes an open comment panel and is consumed; otherwise normal Back
        // handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (llGrowUp.getVisibility() == View.VISIBLE) {
                llGrowUp.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the adapter to release its bitmaps once the activity is destroyed.
        growUpAdapter.clearBitmp();
    }
}
