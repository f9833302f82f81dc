/*
 * Loads sellers for the stored city and the current coordinates, page by page, into a list that is
 * both pull-to-refresh and load-more. onRefresh resets page to 1 and onLoadMore increments it
 * before calling getData. The response handler and setFail undo that increment when a load yields
 * nothing. sellers accumulates every page and is handed whole to the adapter after each response.
 */
package com.norvarex.consumer.view.activity;

import android.os.Bundle;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.adapter.PayListAdapter;
import com.norvarex.consumer.model.bean.HomePageBean;
import com.norvarex.consumer.model.utils.MyLongLat;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseFramActivity;
import com.norvarex.consumer.view.base.CustomListView;

/**
 * 买单页：当前城市可买单的商家列表，分页加载，点商家进详情，点买单去结账
 */
public class PayListFragActivity extends BaseFramActivity implements
        CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener {

    private CustomListView pay_listviews;
    private PayListAdapter adapter;
    /**
     * Holds every page loaded so far; it is cleared only when page 1 comes back.
     */
    private HomePageBean sellers = new HomePageBean();
    /**
     * One-based page number sent with each request; it is raised before the request and lowered
     * again if the load does not succeed.
     */
    private int page = 1;
    private int pageLen = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paylist_act);
        pay_listviews = (CustomListView) findViewById(R.id.pay_listviews);
        adapter = new PayListAdapter(this);
        pay_listviews.setAdapter(adapter);
        pay_listviews.setOnRefreshListener(this);
        pay_listviews.setOnLoadListener(this);
        getData();
    }

    private void getData() {
        MyLongLat myLongLat = MyLongLat.getMyLongLat();
        BaseRequest request = new BaseRequest(true, this);
        request.put("longitude", myLongLat.Longitude());
        request.put("latitude", myLongLat.Latitude());
        request.put("cityid", ctrler.sp.getString("city_id"));
        request.put("page", String.valueOf(page));
        request.put("pageLen", String.valueOf(pageLen));
        // Every response arrives with request code 1, and the handler tells refresh from load-more
        // only by the page value.
        sendGetHttpC(ServerAddress.getAds(ServerAddress.GET_SELLER_LIST), request,
                new HomePageBean(false, false), 1);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // Incremented up front; for example, going from page 2 to 3, a failure or empty result
        // brings it back to 2, so the next load-more asks for 3 again.
        page++;
        getData();
    }

    @Override
    public void reproseSgHttpClient(IParseable data, int requestCode) {
        super.reproseSgHttpClient(data, requestCode);
        HomePageBean bean = (HomePageBean) data;
        // Both indicators are stopped whatever triggered the load, so neither spinner is left
        // running.
        pay_listviews.onRefreshComplete();
        pay_listviews.onLoadMoreComplete();
        if (!bean.isStatus) {
            if (page > 1) page--;
            showToastMsg(bean.msg);
            return;
        }
        // A page-1 result replaces the list, so a refresh does not duplicate earlier rows.
        if (page == 1) {
            sellers.list.clear();
        } else if (bean.list.size() == 0) {
            // 没有更多时，下次仍请求这一页
            page--;
        }
        sellers.list.addAll(bean.list);
        adapter.setGroup(sellers.list);
    }

    @Override
    protected void setFail(String error) {
        super.setFail(error);
        // Mirrors the failure path in the response handler; page 1 is never lowered.
        if (page > 1) page--;
        pay_listviews.onRefreshComplete();
        pay_listviews.onLoadMoreComplete();
    }
}
