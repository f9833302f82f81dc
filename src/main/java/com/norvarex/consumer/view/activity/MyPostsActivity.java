/*
 * Lists the signed-in user's posts. onCreate binds the list and adapter and posts one request for
 * the post list with the user's code under request code 2. The reply handler rebuilds the list of
 * MyCricleBean with their pictures, hands it to the adapter and only then attaches the refresh and
 * load-more listeners. Tapping a row opens MyCircleCommentActivity with that post.
 */
package com.norvarex.consumer.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.adapter.MySendPostsAdapter;
import com.norvarex.consumer.model.bean.MyCricleBean;
import com.norvarex.consumer.model.bean.Pics;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.base.CustomListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPostsActivity extends BaseActivity implements CustomListView.OnRefreshListener,
        CustomListView.OnLoadMoreListener  ,AdapterView.OnItemClickListener{
    private CustomListView lvMySendPosts;
    private MySendPostsAdapter mySendPostsAdapter;
    /**
     * Shared with the adapter and refilled on each successful code-2 reply.
     */
    private Group<MyCricleBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mysendposts_fragment);
        setHeadTitle("我的帖子");
        goBack();
        lvMySendPosts = (CustomListView) findViewById(R.id.lv_mysendposts);
        initAdapter();
        intentData();
    }

    private void initAdapter() {
        list = new Group<>();
        mySendPostsAdapter = new MySendPostsAdapter(MyPostsActivity.this, list);
        lvMySendPosts.setAdapter(mySendPostsAdapter);
        lvMySendPosts.setOnItemClickListener(this);
    }

    /**
     * 获取数据
     */
    private void intentData() {
        // getInstance is called with this context before the static getString reads the user code.
        SharePrefHelper.getInstance(this);
        String code  = SharePrefHelper.getString("code");
        BaseRequest request = new BaseRequest(true, MyPostsActivity.this);
        request.put("code", code);
        sendPostHttpC(ServerAddress.getAds("/seller/getMyPostList.html"), request, new BaseJsonParseable(), 2);
    }

    /**
     * 解析结果
     *
     * @param data
     * @param requestCode
     */
    @Override
    public void reproseSgHttpClient(IParseable data, int requestCode) {
        BaseJsonParseable datas = (BaseJsonParseable) data;
        if (datas.isStatus) {
            JSONObject json;
            switch (requestCode) {
                case 2:
                    // Empties the list before it is refilled from the reply.
                    list.removeAll(list);
                    // Posts sit under "data" inside the reply's "data" object.
                    json = JsonIParse.getJson(datas.contextInfo, "data");
                    try {
                        // getJSONArray and getString throw when a key is absent. The catch then
                        // keeps the posts parsed so far, and the adapter still receives them
                        // below.
                        JSONArray jsonArray = json.getJSONArray("data");
                        Integer count = jsonArray.length();
                        for (int i = 0; i < count; i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            JSONArray jsonPics = jsonObject.getJSONArray("pics");
                            ArrayList<Pics> alPics = new ArrayList<>();
                            Integer num = jsonPics.length();
                            for (int j = 0; j < num; j++) {
                                JSONObject picsObject = jsonPics.getJSONObject(j);

                                // Each picture takes picname, picurl and picsurl in this
                                // constructor order.
                                Pics pics = new Pics(picsObject.getString("picname"),picsObject.getString("picurl"),picsObject.getString("picsurl"));
                                alPics.add(pics);
                            }
                            MyCricleBean myCricleBean = new MyCricleBean(
                                    jsonObject.getString("nname"),
                                    jsonObject.getString("sdate"),
                                    jsonObject.getString("content"),
                                    jsonObject.getString("tid"),
                                    jsonObject.getString("uid"),
                                    alPics,
                                    jsonObject.getString("number"),
                                    jsonObject.getString("count"),
                                    jsonObject.getString("avatar"),
                                    jsonObject.getString("ispraise")
                            );
                            list.add(myCricleBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Attached only here, so pull and load-more work only after the first
                    // successful load.
                    lvMySendPosts.setOnRefreshListener(this);
                    lvMySendPosts.setOnLoadListener(this);
                    mySendPostsAdapter.setGroup(list);
                    break;
            }
        }
    }

    /**
     * 下拉刷新调用此方法
     */
    @Override
    public void onRefresh() {
        // Sends a new request and ends the indicator at once. The list passed here is still the
        // old one, and the new posts arrive through reproseSgHttpClient.
        intentData();
        mySendPostsAdapter.setGroup(list);
        lvMySendPosts.onRefreshComplete();
    }

    /**
     * 加载更多的时候调用此方法
     */
    @Override
    public void onLoadMore() {
        // Nothing more is loaded; the footer is just closed.
        lvMySendPosts.onLoadMoreComplete();
    }

    /**
     * 条目的点击事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is used as the index into list. An id of -1 opens nothing. The chosen post is
        // passed as a Serializable together with method "1".
        Intent intent = new Intent(MyPostsActivity.this, MyCircleCommentActivity.class);
        if ((int) id != -1) {
            MyCricleBean myCricleBean = list.get((int) id);
            Bundle bundle = new Bundle();
            bundle.putSerializable("myCricleBean", myCricleBean);
            bundle.putString("method", "1");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
