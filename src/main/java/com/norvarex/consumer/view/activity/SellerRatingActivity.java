/*
 * Shows a paged list of reviews for one seller, whose id arrives in the "seller_id" intent extra.
 * onCreate builds the views and adapter, then intentData sends a GET carrying the stored code, the
 * seller id and the current page. reproseSgHttpClient turns each returned item, with its pictures
 * and replies, into a SellerRatingBean and appends it to the shared list, which is then handed
 * back to the adapter. Pull-to-refresh goes back to page 1. Load-more moves forward only while the
 * page stays within the page count the server reported. The loadMore flag, set before each
 * request, decides whether the response first empties the list or adds to it.
 */
package com.norvarex.consumer.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.adapter.SellerRatingAdapter;
import com.norvarex.consumer.model.bean.Pics;
import com.norvarex.consumer.model.bean.ReplysRatingBean;
import com.norvarex.consumer.model.bean.SellerRatingBean;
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

/**
 * 所有点评
 */
public class SellerRatingActivity extends BaseActivity implements
        CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener {
    /** 数据源 **/
    private Group<SellerRatingBean> list;
    /** 数据适配器 **/
    private SellerRatingAdapter sellerRatAdapter;
    /** 商家标识 **/
    private String sId;
    /** 页码标识 **/
    private String page = "1";
    /** 总页数 **/
    private int pageConunt;
    /** 是否加载更多标识 **/
    private boolean loadMore = false;
    /** 是否加载对话框 **/
    private boolean loadDialog = true;
    /** 自定义上拉刷新listview **/
    private CustomListView lvSellerRating;
    /** 暂无点评 **/
    private TextView tvSellerRating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seller_rating_act);
        // 获取商家标识
        sId = getIntent().getExtras().getString("seller_id");

        setHeadTitle("所有点评");
        goBack();
        // initView must come before initAdapter, because initAdapter attaches the adapter to
        // lvSellerRating. The request is sent last so the list and adapter exist before any
        // response arrives.
        initView();
        initAdapter();
        intentData();
    }

    /** 初始化适配器 **/
    private void initAdapter() {
        list = new Group<SellerRatingBean>();
        sellerRatAdapter = new SellerRatingAdapter(this);
        lvSellerRating.setAdapter(sellerRatAdapter);
        sellerRatAdapter.setGroup(list);
    }

    /** 初始化控件 **/
    private void initView() {
        lvSellerRating = (CustomListView) findViewById(R.id.lv_seller_rating);
        tvSellerRating = (TextView) findViewById(R.id.tv_seller_rating);
    }

    /** 加载网络数据 **/
    private void intentData() {
        SharePrefHelper.getInstance(this);

        String code = SharePrefHelper.getString("code");
        BaseRequest entity = new BaseRequest(true,this);
        entity.put("code", code);
        entity.put("sid", sId);
        entity.put("page", page);

        sendGetHttpC(ServerAddress.getAds("/seller/getComment.html"), entity,
                new BaseJsonParseable(), 1);

        // The full-page dialog appears only on the first load. onRefresh and onLoadMore clear
        // loadDialog and rely on the list's own indicators.
        if (loadDialog)
            showPageDialog();
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void reproseSgHttpClient(IParseable response, int mRequestCode) {
        // The list is emptied before the status is checked. A refresh therefore starts from an
        // empty list whether or not the request succeeds, while a load-more keeps existing items
        // and appends.
        if (!loadMore)
            list.removeAll(list);

        final BaseJsonParseable bean = (BaseJsonParseable) response;
        if (bean.isStatus) {
            switch (mRequestCode) {
            case 1:
                closePageDialog();
                // Both completion calls run whichever gesture started the request, so neither
                // indicator is left spinning.
                lvSellerRating.onRefreshComplete();
                lvSellerRating.onLoadMoreComplete();
                JSONArray jArray = JsonIParse.getJSONArray(bean.contextInfo,
                        "data");
                // 总页数
                pageConunt = Integer.valueOf(JsonIParse.getString(
                        bean.contextInfo, "pageCount"));

                // The "no reviews" text appears only when the server reports zero pages and this
                // response holds no items. Any other result hides it again.
                if (pageConunt == 0 && jArray.length() == 0) {
                    tvSellerRating.setVisibility(View.VISIBLE);
                } else {
                    tvSellerRating.setVisibility(View.GONE);
                }

                // 遍历数据源
                try {
                    int count = jArray.length();
                    for (int i = 0; i < count; i++) {
                        final JSONObject jObject = jArray.getJSONObject(i);
                        JSONArray pArray = JsonIParse.getJSONArray(jObject,
                                "pic");

                        ArrayList<Pics> alPics = new ArrayList<Pics>();
                        int pInt = pArray.length();
                        for (int j = 0; j < pInt; j++) {

                            JSONObject pics = pArray.getJSONObject(j);
                            Pics picsBean = new Pics(
                                    JsonIParse.getString(pics, "picurl"),
                                    JsonIParse.getString(pics, "picsurl"));
                            alPics.add(picsBean);
                        }

                        // "reply" is read with JSONObject.getJSONArray, which throws JSONException
                        // when the key is absent. That ends the loop through the catch below.
                        JSONArray rArray = jObject.getJSONArray("reply");

                        ArrayList<ReplysRatingBean> alReplys = new ArrayList<ReplysRatingBean>();
                        int rInt = rArray.length();
                        for (int k = 0; k < rInt; k++) {
                            JSONObject replys = rArray.getJSONObject(k);
                            ReplysRatingBean replysBean = new ReplysRatingBean(
                                    JsonIParse.getString(replys, "id"),
                                    JsonIParse.getString(replys, "content"),
                                    JsonIParse.getString(replys, "fid"),
                                    JsonIParse.getString(replys, "sdate"),
                                    JsonIParse.getString(replys, "nname"));
                            alReplys.add(replysBean);
                        }

                        SellerRatingBean riSB = new SellerRatingBean(
                                JsonIParse.getString(jObject, "cid"),
                                JsonIParse.getString(jObject, "nname"),
                                JsonIParse.getString(jObject, "content"),
                                JsonIParse.getString(jObject, "sdate"),
                                JsonIParse.getString(jObject, "number"),
                                JsonIParse.getString(jObject, "total"),
                                JsonIParse.getString(jObject, "hbranch"),
                                JsonIParse.getString(jObject, "fbranch"),
                                JsonIParse.getString(jObject, "kbranch"),
                                JsonIParse.getString(jObject, "jbranch"),
                                JsonIParse.getString(jObject, "percapita"),
                                JsonIParse.getString(jObject, "avatar"),
                                alReplys, alPics);

                        list.add(riSB);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The refresh and load-more listeners are registered only here, after a successful
                // response. Gestures made before the first data arrives have no effect.
                lvSellerRating.setOnRefreshListener(this);
                lvSellerRating.setOnLoadListener(this);
                sellerRatAdapter.setGroup(list);

                break;
            }
        } else {
            closePageDialog();
            lvSellerRating.onRefreshComplete();
            lvSellerRating.onLoadMoreComplete();
            // A failed load-more steps the page back, so the next attempt asks for the same page
            // again. For example, page "3" becomes "2", and the next onLoadMore requests 3 once
            // more.
            if (loadMore)
                page = String.valueOf(Integer.valueOf(page) - 1);
            sellerRatAdapter.setGroup(list);
        }
    }

    @Override
    public void onRefresh() {
        loadMore = false;
        loadDialog = false;
        page = "1";
        intentData();
    }

    @Override
    public void onLoadMore() {
        // 页码获取
        int booPage = Integer.valueOf(page) + 1;
        // For example, with page "2" and pageConunt 3, page 3 is requested. At page "3" the next
        // value, 4, exceeds 3, so only the footer is reset.
        if (booPage <= pageConunt) {
            page = String.valueOf(booPage);
            loadMore = true;
            loadDialog = false;
            intentData();
        } else {
            lvSellerRating.onLoadMoreComplete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sellerRatAdapter.clearBitmp();
    }


}
