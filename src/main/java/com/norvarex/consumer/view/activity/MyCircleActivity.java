/*
 * Shows the user's circle posts in a pull-to-refresh list and opens MyCircleCommentActivity for a
 * tapped row. onCreate binds the list, builds the header popup and sets up the adapter over a
 * shared list. intentData then posts the stored user code with request code 1. reproseSgHttpClient
 * clears that list, parses each post and its pictures into beans and hands the list back to the
 * adapter. Refresh and load-more listeners are attached only after a successful reply. The popup's
 * two entries open MyCircleFatieActivity and MyPostsActivity.
 */
package com.norvarex.consumer.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.adapter.MyCircleAdapter;
import com.norvarex.consumer.model.bean.MyCricleBean;
import com.norvarex.consumer.model.bean.Pics;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseListActivity;
import com.norvarex.consumer.view.base.CustomListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCircleActivity extends BaseListActivity implements CustomListView.OnRefreshListener,
        CustomListView.OnLoadMoreListener, AdapterView.OnItemClickListener {
    private CustomListView lvMyCircle;
    private TextView tvPosts, tvMyPosts;
    private PopupWindow mPWindow;
    /**
     * Shared between the adapter and the response handler: the handler clears and refills this
     * same object, then passes it to the adapter again.
     */
    private Group<MyCricleBean> list;
    private MyCircleAdapter myCircleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycircle_act);
        setHeadTitle("我的圈子");
        goBack();
        // Sets the right button's image with no listener; initRightHead below attaches the one
        // that opens the popup.
        setHeadRightButton(R.drawable.more2, null);
        initView();
        initRightHead();
        initPopupWindow();

        // initView must run first because initAdapter uses lvMyCircle, and initAdapter must run
        // before intentData so list exists when the reply arrives.
        initAdapter();
        intentData();
    }

    private void initAdapter() {
        list = new Group<MyCricleBean>();
        myCircleAdapter = new MyCircleAdapter(MyCircleActivity.this, list);
        lvMyCircle.setAdapter(myCircleAdapter);
        myCircleAdapter.setGroup(list);
        lvMyCircle.setOnItemClickListener(this);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image header occupies list position 0; onItemClick skips it by its id.
        lvMyCircle.addHeaderView(imageView);
    }

    private void intentData() {
        // The helper is set up with this context before the static getString reads the stored
        // "code".
        SharePrefHelper.getInstance(this);
        String code = SharePrefHelper.getString("code");
        BaseRequest request = new BaseRequest(true, this);
        request.put("code", code);
        sendPostHttpC(ServerAddress.getAds("/seller/getPostList.html"), request, new BaseJsonParseable(), 1);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        intentData();
        // Completion is signalled right after the request is sent, not when the reply comes; the
        // rows are replaced later in reproseSgHttpClient.
        lvMyCircle.onRefreshComplete();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Nothing more is fetched here: load-more only ends the footer state, so the list holds
        // just what one post-list reply returns.
        lvMyCircle.onLoadMoreComplete();
    }

    private void initView() {
        goBack();
        lvMyCircle = (CustomListView) findViewById(R.id.lv_mycircle);
    }

    private void initPopupWindow() {
        View view = getLayoutInflater().inflate(R.layout.mycircle_act_popupwindow, null);
        mPWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.xiala_background));
        // With a background drawable set, touches outside the popup dismiss it.
        mPWindow.setOutsideTouchable(true);
        tvPosts = (TextView) view.findViewById(R.id.tv_posts);
        tvMyPosts = (TextView) view.findViewById(R.id.tv_myposts);
        tvPosts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each entry dismisses the popup before navigating.
                mPWindow.dismiss();
                ctrler.jumpTo(MyCircleFatieActivity.class);
            }
        });
        tvMyPosts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPWindow.dismiss();
                ctrler.jumpTo(MyPostsActivity.class);
            }
        });
    }

    private void initRightHead() {
        setHeadRightButton(R.drawable.more2, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPWindow.showAsDropDown(v);
            }
        });
    }

    @Override
    public void reproseSgHttpClient(IParseable data, int requestCode) {
        super.reproseSgHttpClient(data, requestCode);
        // The list is emptied before the status check, so a failed reply leaves it empty and the
        // else branch shows no rows.
        list.removeAll(list);
        BaseJsonParseable datas = (BaseJsonParseable) data;
        if (datas.isStatus) {
            switch (requestCode) {
                case 1:
                    // Posts sit in the "data" array inside the reply's "data" object, and each
                    // post has a "pics" array whose entries carry picname, picurl and picsurl.
                    JSONObject json = JsonIParse.getJson(datas.contextInfo, "data");
                    try {
                        JSONArray jsonArray = json.getJSONArray("data");
                        int count = jsonArray.length();
                        for (int i = 0; i < count; i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            JSONArray jsonPics = jsonObject.getJSONArray("pics");
                            ArrayList<Pics> alPics = new ArrayList<Pics>();
                            int num = jsonPics.length();
                            for (int j = 0; j < num; j++) {
                                JSONObject picsObject = jsonPics.getJSONObject(j);
                                Pics pics = new Pics(picsObject.getString("picname"),
                                        picsObject.getString("picurl"), picsObject.getString("picsurl"));
                                alPics.add(pics);
                            }
                            MyCricleBean myCricleBean = new MyCricleBean(jsonObject.getString("nname"),
                                    jsonObject.getString("sdate"), jsonObject.getString("content"),
                                    jsonObject.getString("tid"), jsonObject.getString("uid"), alPics,
                                    jsonObject.getString("count"), jsonObject.getString("number"),
                                    jsonObject.getString("avatar"), jsonObject.getString("ispraise"));
                            list.add(myCricleBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    myCircleAdapter.setGroup(list);
                    // Because these listeners are attached only here, pull-to-refresh and
                    // load-more become active only after a successful reply.
                    lvMyCircle.setOnRefreshListener(this);
                    lvMyCircle.setOnLoadListener(this);
                    break;
            }
        } else {
            myCircleAdapter.setGroup(list);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MyCircleCommentActivity.class);
        // 列表头部视图的 id 为 -1
        if ((int) id != -1) {
            // The list index comes from id, so this relies on the adapter's item id equalling the
            // index in list; e.g. the first post sits at position 1 below the header and must have
            // id 0 to read list.get(0).
            MyCricleBean myCricleBean = list.get((int) id);
            Bundle bundle = new Bundle();
            bundle.putSerializable("myCricleBean", myCricleBean);
            // The bean is passed as a Serializable, together with "method" set to "1", for
            // MyCircleCommentActivity to read.
            bundle.putString("method", "1");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

}
