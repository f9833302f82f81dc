/*
 * Shows a pageable, pull-to-refresh list of integral orders for one order type, and reloads it
 * when an order changes. loadData sends a GET request with the stored user code, the page, the
 * page size and the type. The reply comes back through reproseSgHttpClient with request code 1; on
 * success, analysisData turns the JSON into FreshOrderBean items with their products and redraws
 * the list. The fields page, pageCount and isRefresh are shared by the refresh, load-more and
 * response paths, and isRefresh decides whether a reply replaces the list or is appended to it. A
 * cancel or pick-up success posts UPDATE_ORDER_STATUS, and every instance registered with EventBus
 * answers it by reloading from page one.
 */
package com.norvarex.consumer.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.adapter.FreshOrderAdapter;
import com.norvarex.consumer.model.bean.FreshOrderBean;
import com.norvarex.consumer.model.bean.FreshProductBean;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseFragMent;
import com.norvarex.consumer.view.base.CustomListView;
import com.norvarex.consumer.view.base.EventType;
import com.norvarex.consumer.view.market.presenter.IntegralOrderPresenter;
import com.norvarex.consumer.view.market.presenter.IntegralOrderPresenterImpl;
import com.norvarex.consumer.view.market.view.IntegralOrderView;
import com.norvarex.consumer.view.market.viewmodel.IntegralOrderViewModel;
import com.norvarex.consumer.view.widget.TopNavBar;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegralOrderFragment extends BaseFragMent implements CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener
, IntegralOrderView{

    private CustomListView lvFreshOrder;
    private View emptyView;
    /**
     * Backing list for the adapter. initViews replaces it with a new empty Group and hands that
     * same instance to the adapter, so later clear and add calls appear after
     * notifyDataSetChanged.
     */
    private Group<FreshOrderBean> freshOrderList = new Group<FreshOrderBean>();
    /**
     * Total page count taken from the server's PageCount. It stays 0 until the first reply, and is
     * also 0 when that field is empty.
     */
    private int pageCount = 0;
    /**
     * Page size sent as "length": 10 orders per request.
     */
    private int length = 10;
    /**
     * The 1-based page last requested. onLoadMore raises it before the request, and a failed
     * load-more lowers it again.
     */
    protected int page = 1;
    private int type;
    /**
     * True when a reply should replace the list (refresh), false when it should be appended
     * (load-more). It is set before each loadData call.
     */
    private boolean isRefresh;
    private TopNavBar mTopNavBar;
    private IntegralOrderPresenter mIntegralOrderPresenter;
    private FreshOrderAdapter freshOrderAdapter;
    public static final String UPDATE_ORDER_STATUS = "update_order_status";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_integral_order;
    }

    @Override
    protected void initViews(View rootView) {
        //注册事件
        EventBus.getDefault().register(this);

        // Listens to the list for both pull-to-refresh and load-more. The adapter receives the
        // presenter so that order actions in a row can reach cancelOrderSuccess and
        // pickUpConfirmSuccess.
        lvFreshOrder = (CustomListView) rootView.findViewById(R.id.lv_fresh_order);
        emptyView = rootView.findViewById(R.id.ll_empty);
        lvFreshOrder.setOnRefreshListener(this);
        lvFreshOrder.setOnLoadListener(this);
        freshOrderList = new Group<FreshOrderBean>();
        mIntegralOrderPresenter = new IntegralOrderPresenterImpl(this);
        freshOrderAdapter = new FreshOrderAdapter(getActivity(), mIntegralOrderPresenter);
        lvFreshOrder.setAdapter(freshOrderAdapter);
        freshOrderAdapter.setGroup(freshOrderList);
    }

    /**
     * Reads the order type from the bundle the base class passes in, then loads the first page for
     * that type. The bundle must be non-null; a missing "type" key reads as 0, which means all
     * orders.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = savedInstanceState;
        type = bundle.getInt("type");
        loadData(type);
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Example with pageCount 3: from page 2 the counter moves to 3, and that page is fetched and
     * appended. From page 3 the counter moves to 4, which is over 3, so no request is sent and the
     * user is told there are no more orders.
     */
    @Override
    public void onLoadMore() {
        page++;
        isRefresh = false;
        if (page <= pageCount) {
            loadData(type);
        } else {
            lvFreshOrder.onLoadMoreComplete();
            showToastMsg("没有更多订单了");
        }
    }

    /**
     * Starts again at page 1 and marks the reply as a replacement, so analysisData clears the old
     * orders before adding the new ones.
     */
    @Override
    public void onRefresh() {
        page = 1;
        isRefresh = true;

        loadData(type);
    }

    /**
     * 请求数据
     * @param type 订单类型（0、所有，1、待付款，2、待发货，3、待收货）
     */
    private void loadData(int type) {
        // The query carries the login code kept in shared preferences, the current page, the page
        // size and the type. Request code 1 routes the reply to analysisData.
        BaseRequest request = new BaseRequest(true, getActivity());
        request.put("code", ctrler.sp.getString("code"));
        request.put("page", page + "");
        request.put("length", length + "");
        request.put("type", type + "");
        sendGetHttpC(ServerAddress.getAds("/fresh/billList.html"), request, new BaseJsonParseable(), 1);
    }

    @Override
    public void reproseSgHttpClient(IParseable data, int requestCode) {
        super.reproseSgHttpClient(data, requestCode);
        BaseJsonParseable datas = (BaseJsonParseable) data;

        // If the status fails on request 1, this closes whichever indicator is active. For a
        // failed load-more it also moves page back by one, so the next load-more asks for the same
        // page again. The server's "msg" is shown for every failure.
        if (datas.isStatus) {
            switch (requestCode) {
                case 1:
                    analysisData(datas);

                    break;
                default:
                    break;
            }

        } else {
            if (requestCode == 1) {
                if (isRefresh) {
                    lvFreshOrder.onRefreshComplete();
                } else {
                    page--;
                    lvFreshOrder.onLoadMoreComplete();
                }
            }
            String msg = JsonIParse.getString(datas.contextInfo, "msg");
            showToastMsg(msg);
        }
    }

    private void analysisData(BaseJsonParseable datas) {
        // Reads the "data" array and "PageCount" from the reply. The list is cleared only on a
        // refresh, and the matching refresh or load-more indicator is closed before any item is
        // parsed.
        JSONArray jsonArray = JsonIParse.getJSONArray(datas.contextInfo, "data");
        String strPageCount = JsonIParse.getString(datas.contextInfo, "PageCount");
        if (TextUtils.isEmpty(strPageCount)) {
            pageCount = 0;
        } else {
            pageCount = Integer.valueOf(strPageCount);
        }

        if (isRefresh) {
            freshOrderList.clear();
            lvFreshOrder.onRefreshComplete();
        } else {
            lvFreshOrder.onLoadMoreComplete();
        }

        try {
            // This local length is the number of orders in the reply; it hides the page-size field
            // of the same name.
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                FreshOrderBean freshOrderBean = new FreshOrderBean();
                // The opt getters return defaults for missing keys instead of throwing: an empty
                // string for strings, NaN for doubles and 0 for ints.
                freshOrderBean.StatusTitle = jsonObject.optString("StatusTitle");
                freshOrderBean.integralStr = jsonObject.optString("integral");
                freshOrderBean.payment = jsonObject.optDouble("payment");
                freshOrderBean.bid = jsonObject.optString("bid");
                freshOrderBean.billtype = jsonObject.optInt("billtype");
                freshOrderBean.status = jsonObject.optInt("status");
                freshOrderBean.freight = jsonObject.optDouble("freight");

                // An order with no "Product" array, or an empty one, keeps an empty product list.
                JSONArray productArray = jsonObject.optJSONArray("Product");
                if (productArray != null && productArray.length() > 0) {
                    int pLength = productArray.length();
                    for (int j = 0; j < pLength; j++) {
                        JSONObject pObject = productArray.getJSONObject(j);
                        FreshProductBean productBean = new FreshProductBean();
                        productBean.info_discount = pObject.optString("info_discount");
                        productBean.breviary = pObject.optString("breviary");
                        productBean.info_price = pObject.optString("info_price");
                        productBean.rdate = pObject.optString("rdate");
                        productBean.suttle = pObject.optString("suttle");
                        productBean.info_dstatus = pObject.optString("info_dstatus");
                        productBean.price = pObject.optString("price");
                        productBean.codeId = pObject.optString("codeId");
                        productBean.pname = pObject.optString("pname");
                        productBean.info_pstatus = pObject.optString("info_pstatus");
                        productBean.salePrice = pObject.optString("salePrice");
                        productBean.udate = pObject.optString("udate");
                        productBean.wareNum = pObject.optString("wareNum");
                        productBean.bid = pObject.optString("bid");
                        productBean.goodsName = pObject.optString("goodsName");
                        productBean.image = pObject.optString("image");
                        productBean.cash = pObject.optString("cash");
                        productBean.integral = pObject.optString("integral");
                        // Each product copies its order's billtype, so a row can tell the order
                        // kind without its parent.
                        productBean.billtype = freshOrderBean.billtype;

                        freshOrderBean.productList.add(productBean);
                    }
                }

                freshOrderList.add(freshOrderBean);
            }
            freshOrderAdapter.notifyDataSetChanged();

            // The empty view is shown only when no orders are left and the list itself is on
            // screen. Otherwise it is hidden if it is currently showing.
            if (freshOrderList.size() == 0 && lvFreshOrder.isShown()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                if (emptyView.isShown()) {
                    emptyView.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            // A JSONException from getJSONObject stops parsing at that entry. Orders added before
            // it stay in the list, and notifyDataSetChanged is not reached in this call.
            e.printStackTrace();
        }
    }

    /**
     * The IntegralOrderView callbacks from here to setData have empty bodies, so those calls do
     * nothing in this fragment; getOrderId returns an empty string.
     */
    @Override
    public void showToast(String toast) {

    }

    @Override
    public void showToast(int resId) {

    }

    @Override
    public void showToastLong(String toast) {

    }

    @Override
    public void showToastLong(int resId) {

    }

    @Override
    public void toLoginActivity() {

    }

    @Override
    public String getOrderId() {
        return "";
    }

    @Override
    public void setData(IntegralOrderViewModel integralOrderViewModel) {

    }

    @Override
    public void cancelOrderSuccess() {
        // Resets paging and marks a refresh, then posts UPDATE_ORDER_STATUS. The actual reload
        // happens in onEventMainThread, which this fragment also receives.
        page = 1;
        Toast.makeText(getContext(), "订单取消成功", Toast.LENGTH_SHORT).show();
        isRefresh = true;
        EventBus.getDefault().post(new EventType(UPDATE_ORDER_STATUS));
    }

    @Override
    public void pickUpConfirmSuccess() {
        Toast.makeText(getContext(), "收货成功", Toast.LENGTH_SHORT).show();

        // Posts the same update message, so every registered order list reloads from page one.
        EventBus.getDefault().post(new EventType(UPDATE_ORDER_STATUS));
    }

    /**
     * Runs on the main thread for each posted EventType. With all four pages alive, each page
     * reloads its own type when UPDATE_ORDER_STATUS arrives.
     */
    public void onEventMainThread(EventType event) {

        if(event.getMsg().equals(UPDATE_ORDER_STATUS)) {
            page = 1;
            isRefresh = true;

            loadData(type);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews.
        EventBus.getDefault().unregister(this);
    }
}
