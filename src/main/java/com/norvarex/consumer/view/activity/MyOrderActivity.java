/*
 * Shows the signed-in user's orders with a three-option filter panel and a drop-down of further
 * states, and pages the results from the order-list endpoint. Filter choices, resume,
 * pull-to-refresh and load-more all call getOrderData with a request code (2 for a first page, 5
 * for a refresh, 6 for a next page). reproseSgHttpClient dispatches each reply by that code into
 * analysisData, which fills the shared list and the adapter. The isCrea flag that getOrderData
 * sets is read when the reply arrives and decides whether the list is replaced or extended. Row
 * callbacks send refund and rating requests, and an EventBus message equal to FINISH_MY_ORDER
 * closes the screen.
 */
package com.norvarex.consumer.view.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.adapter.MyOrderAdapter;
import com.norvarex.consumer.model.adapter.PopupListAdapter;
import com.norvarex.consumer.model.bean.OrderBean;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.MD5;
import com.norvarex.consumer.model.utils.SoftInputUtils;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseListActivity;
import com.norvarex.consumer.view.base.CustomListView;
import com.norvarex.consumer.view.base.EventType;
import com.norvarex.consumer.view.widget.TopNavBar;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的订单
 *
 */
public class MyOrderActivity extends BaseListActivity implements View.OnClickListener {
    /**
     * Message text that onEventMainThread compares against before finishing this screen.
     */
    public static final String FINISH_MY_ORDER = "finish_my_order";
    /**
     * Orders on screen. It is emptied for a first page or refresh, appended to on load-more, then
     * handed to the adapter.
     */
    private Group<OrderBean> list = new Group<OrderBean>();
    private CustomListView order_list;
    private TextView order_tishi;// 提示信息
    /**
     * State labels loaded from R.array.order_state by setqt; the popup's item click reads the
     * chosen label from here.
     */
    private List<String> list1;
    /**
     * Position of the last drop-down choice, highlighted the next time setqt opens the popup;
     * starts at the first entry.
     */
    private int popup_list_Item = 0;
    private TopNavBar mTopNavBar;
    //左边面板
    private LinearLayout ol_all_lin, ol_yfl_lin, ol_qt_lin;
    private ImageView ol_all_img, ol_yfl_img, ol_qt_img;
    private TextView ol_btn_all, ol_btn_yfl, ol_btn_qt;
     /**
      * Page size, sent as the "mount" parameter.
      */
     private int mount = 10;
    /**
     * 1-based page of the list. It is reset to 1 on resume, filter change and refresh and raised
     * by onLoadMore.
     */
    private int page = 1;
    /**
     * Filter label as shown to the user, not the server code; transitionState maps it. Empty at
     * start, which means no status filter.
     */
    private String order_status = "";// 订单状态
    /**
     * Page count from the last code-2 reply. onLoadMore stops requesting once page passes it, and
     * 0 stops it at once.
     */
    private int pagecuont = 0;
    /**
     * True when the next reply replaces the list, false when it is appended.
     */
    private boolean isCrea = true;
    private MyOrderAdapter adapter;
    private PopupWindow popupWindow;
    private PopupListAdapter popupListAdapter;
    private ListView order_state;
    /**
     * These four arrays are parallel and indexed 0 = all, 1 = rebated, 2 = other; init fills them
     * and changOptionView walks them with one index.
     */
    private int[] LeftImgok = new int[]{};
    private int[] LeftImgno = new int[]{};
    private ImageView[] leftImg = new ImageView[]{};
    private TextView[] textcontext = new TextView[]{};
    private WindowManager manager;
    /**
     * Seller and order of a pending rating, stored by pingjia and read when the code-10 reply
     * arrives.
     */
    private String PJ_sellerid;
    private String PJ_sellerName;
    private String PJ_orderID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order);
        manager = getWindowManager();
        init();
        // The popup is built once here; setqt only fills and shows it.
        showPupu();
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 of the current filter every time the screen becomes visible, including
        // right after onCreate, which sends no request itself.
        page = 1;
        getOrderData(transitionState(order_status), "1", true, 2);
    }

    @Override
    public void onClick(View v) {
        // The first two options set the label and reload at once. The third only opens the
        // drop-down, and loading waits for an item click. Its order_status is the button text
        // trimmed, so the leading space added by the item click is dropped.
        switch (v.getId()) {
            case R.id.ol_all_lin:
                changOptionView(0);
                order_status  = "全部订单";
                getOrderData(transitionState(order_status), "1", true, 2);
                break;
            case R.id.ol_yfl_lin:
                changOptionView(1);
                order_status = "已返利";
                getOrderData(transitionState(order_status), "1", true, 2);
                break;
            case R.id.ol_qt_lin:
                changOptionView(2);
                setqt(v);
                order_status = ol_btn_qt.getText().toString().trim();
                break;
            default:
                break;
        }
    }

    /**
     * 获取数据
     */
    private void getOrderData(String orderStatus, String pageIndex, boolean creaData, int requestCode) {
        if (is_Login() == false) {
            showToastMsg("登录超期");
            ctrler.jumpTo(UserLoginActivity.class);
            finish();
        } else {
            BaseRequest request = new BaseRequest(true, this);
            request.put("mount", mount + "");
            request.put("page", pageIndex);
            // User code kept in shared preferences, sent with every request on this screen.
            request.put("code", ctrler.sp.getString("code"));
            request.put("status", orderStatus);
            // A code-2 load starts a new listing, so the counter that onLoadMore raises goes back
            // to 1.
            if (requestCode == 2) {
                page = 1;
            }
            this.sendGetHttpC(ServerAddress.getAds("/order/getOrderList.html"), request, new BaseJsonParseable(), requestCode);
            isCrea = creaData;
            setLoadDialog();// 加载等待
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        page = 1;
        getOrderData(transitionState(order_status), "1", true, 5);
    }

    @Override
    public void onLoadMore() {
        // Example: with pagecuont 3, the first two calls request pages 2 and 3. A third call makes
        // page 4, which is above 3, so only the load-more footer is closed. page keeps rising on
        // each further call until a code-2 load or refresh resets it.
        super.onLoadMore();
        page += 1;
        if (page <= pagecuont) {
            getOrderData(transitionState(order_status), page + "", false, 6);
        } else {
            order_list.onLoadMoreComplete();
        }
    }

    @Override
    public void reproseSgHttpClient(IParseable data, int requestCode) {
        super.reproseSgHttpClient(data, requestCode);
        this.closeLoadDialog();
        BaseJsonParseable datas = (BaseJsonParseable) data;
        if (datas.isStatus) {
            JSONArray dataArray;
            String pageCountText;
            Bundle mBundle;
            switch (requestCode) {
                case 2:
                    dataArray = JsonIParse.getJSONArray(datas.contextInfo, "data");
                    pageCountText = JsonIParse.getString(datas.contextInfo, "pageCount");
                    // An empty pageCount gives 0; otherwise the text is parsed, so "3" gives 3.
                    if ("".equals(pageCountText)) {
                        pagecuont = 0;
                    } else {
                        pagecuont = Integer.valueOf(pageCountText);
                    }
                    analysisData(dataArray);
                    break;
                case 5:
                    dataArray = JsonIParse.getJSONArray(datas.contextInfo, "data");
                    analysisData(dataArray);
                    order_list.onRefreshComplete();
                    break;
                case 6:
                    dataArray = JsonIParse.getJSONArray(datas.contextInfo, "data");
                    analysisData(dataArray);
                    order_list.onLoadMoreComplete();
                    break;
                // Code 10 is the nickname update sent by pingjia. On success it opens the rating
                // page with the stored seller and order, then finishes this screen.
                case 10:
                    mBundle = new Bundle();
                    mBundle.putString("seller_id", PJ_sellerid);
                    mBundle.putString("bd_name", PJ_sellerName);
                    mBundle.putString("orderId", PJ_orderID);
                    ctrler.jumpToActivity(MyRatingWriteActivity.class, mBundle, true);
                    finish();
                    break;
            }
        } else {
            showToastMsg(JsonIParse.getString(datas.contextInfo, "msg"));
            SoftInputUtils.closeSoftInput(this);
            if (requestCode == 5) {
                order_list.onRefreshComplete();
            } else if (requestCode == 6) {
                order_list.onLoadMoreComplete();
            }
            // For these two server codes the hint replaces the list and the stored orders are
            // dropped.
            if ("200023".equals(datas.code)||"200022".equals(datas.code)) {
                order_tishi.setVisibility(View.VISIBLE);
                order_list.setVisibility(View.GONE);
                list.clear();
            }
        }
    }

    /**
     * Builds one OrderBean per array element, adds each to list, then pushes list to the adapter.
     * An empty array shows the hint and hides the list. Any exception ends the loop in the catch:
     * beans added so far stay in list, and the adapter calls are skipped for that reply.
     */
    private void analysisData(JSONArray orders) {
        // True for first pages and refreshes, so they replace; false for load-more, so it appends.
        if (isCrea) {
            list.clear();
        }
        try {
            if (orders.length() > 0) {
                order_tishi.setVisibility(View.GONE);
                order_list.setVisibility(View.VISIBLE);
                OrderBean bean;
                for (int i = 0; i < orders.length(); i++) {
                    bean = new OrderBean();
                    JSONObject json = orders.getJSONObject(i);
                    // Read with JSONObject.getString, which throws when the key is absent and
                    // sends the whole array to the catch below.
                    String num = json.getString("bid");
                    bean.setOrder_no(num);
                    bean.setPic(JsonIParse.getString(json, "breviary"));
                    bean.setStatus(JsonIParse.getString(json, "status"));
                    bean.setCodeid(JsonIParse.getString(json, "codeid"));
                    bean.setSellername(JsonIParse.getString(json, "sellername"));
                    bean.setSellerid(JsonIParse.getString(json, "sellerid"));
                    bean.setMoney(JsonIParse.getString(json, "money"));
                    bean.setSdate(JsonIParse.getString(json, "sdate"));
                    bean.setRebate(JsonIParse.getString(json, "rebate"));
                    bean.setComm_status(JsonIParse.getString(json, "comm_status"));
                    bean.setNstatus(JsonIParse.getString(json, "nstatus"));
                    bean.setStatusTitle(JsonIParse.getString(json, "status_title"));
                    bean.setComment_status(JsonIParse.getString(json, "comment_status"));
                    bean.setRefundStatus(JsonIParse.getString(json, "refund_status"));
                    bean.setBack_status(JsonIParse.getString(json, "back_status"));
                    // Sets pic a second time, so the "picurl" value replaces the "breviary" one.
                    bean.setPic(JsonIParse.getString(json, "picurl"));

                    // Also read with JSONObject.getString, so a missing "bargain_name" ends the
                    // loop too.
                    bean.setBargain_name(json.getString("bargain_name"));
                    bean.setIntegral(JsonIParse.getString(json, "integral"));
                    bean.setIs_activity(JsonIParse.getString(json, "is_activity"));
                    list.add(bean);
                }
                adapter.setGroup(list);
                adapter.notifyDataSetChanged();
            } else {
                order_tishi.setVisibility(View.VISIBLE);
                order_list.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Loads the state labels, shows the popup under the tapped option and gives the popup list a
     * new adapter with the last choice highlighted.
     */
    private void setqt(View v) {
        list1 = Arrays.asList(getResources().getStringArray(R.array.order_state));
        popupWindow.showAsDropDown(v, 0, 0);
        popupListAdapter = new PopupListAdapter(this);
        popupListAdapter.setList(list1);
        if (popup_list_Item != -1) {
            popupListAdapter.setSelectItem(popup_list_Item);
        }
        order_state.setAdapter(popupListAdapter);
    }

    /**
     * Maps a filter label to the server status code. An empty label and the all-orders and
     * my-orders labels give "" (no filter), and the four named states give "1", "2", "4" and "5".
     * Any other label returns null, and that null is what getOrderData then sends.
     */
    private String transitionState(String state) {
        String status = null;
        if ("".equals(state)) {
            status = "";
        } else if ("全部订单".equals(state) || "我的订单".equals(state)) {
            status = "";
        } else if ("待返利".equals(state)) {
            status = "1";
        } else if ("已返利".equals(state)) {
            status = "2";
        } else if ("退款中".equals(state)) {
            status = "4";
        } else if ("已退款".equals(state)) {
            status = "5";
        }
        return status;
    }

    /**
     * Binds the views, creates the order adapter with its row callbacks, and fills the parallel
     * arrays that changOptionView uses.
     */
    private void init() {
        //顶部栏目
        mTopNavBar = (TopNavBar) findViewById(R.id.topNav);
        mTopNavBar.setTitleText("支付订单");
        //左边面板
        ol_btn_qt = (TextView) findViewById(R.id.ol_btn_qt);
        ol_btn_yfl = (TextView) findViewById(R.id.ol_btn_yfl);
        ol_btn_all = (TextView) findViewById(R.id.ol_btn_all);
        ol_all_lin = (LinearLayout) findViewById(R.id.ol_all_lin);
        ol_yfl_lin = (LinearLayout) findViewById(R.id.ol_yfl_lin);
        ol_qt_lin = (LinearLayout) findViewById(R.id.ol_qt_lin);
        ol_qt_img = (ImageView) findViewById(R.id.ol_qt_img);
        ol_yfl_img = (ImageView) findViewById(R.id.ol_yfl_img);
        ol_all_img = (ImageView) findViewById(R.id.ol_all_img);

        order_list = (CustomListView) findViewById(R.id.order_list);
        order_tishi = (TextView) findViewById(R.id.order_tishi);
        // Row callbacks: tk handles refund actions and pingjia starts a rating.
        adapter = new MyOrderAdapter(this, manager, new MyOrderAdapter.OrdrAda() {

            @Override
            public void tk(String id, String reimburse) {
                BaseRequest request = new BaseRequest(true, MyOrderActivity.this);
                request.put("code", ctrler.sp.getString("code"));
                request.put("bid", id);
                if ("".equals(reimburse)) {
                    request.put("uuid", MD5.getUUID());
                    request.put("sign", MD5.Encode(request.set()));
                    sendGetHttpC(ServerAddress.getAds("/order/orderReimburse.html"), request, new BaseJsonParseable(), 3);
                } else {
                    request.put("reason", reimburse);
                    request.put("uuid", MD5.getUUID());
                    request.put("sign", MD5.Encode(request.set()));
                    sendPostHttpC(ServerAddress.getAds("/order/cancelRefund.html"), request, new BaseJsonParseable(), 4);
                }
                isCrea = true;
            }

            @Override
            public void pingjia(String nicknameStr, String sellerid, String sellername, String orderId) {
                PJ_sellerid = sellerid;
                PJ_sellerName = sellername;
                PJ_orderID = orderId;
                BaseRequest request = new BaseRequest(true, MyOrderActivity.this);
                request.put("code", ctrler.sp.getString("code"));
                request.put("nname", nicknameStr);
                request.put("uuid", MD5.getUUID());
                request.put("csign", MD5.Encode(request.set()));
                sendGetHttpC(ServerAddress.getAds("/user/setUserInfo.html"), request, new BaseJsonParseable(), 10);
                setLoadDialog();// 加载
            }
        });

        order_list.setAdapter(adapter);
        order_list.setOnRefreshListener(this);//刷新
        order_list.setOnLoadListener(this);//加载更多监听
        ol_all_lin.setOnClickListener(this);
        ol_yfl_lin.setOnClickListener(this);
        ol_qt_lin.setOnClickListener(this);
        // Index order matches the changOptionView arguments in onClick: 0 all, 1 rebated, 2 other.
        LeftImgok = new int[]{R.drawable.ol_all_ord_img1, R.drawable.ol_yf_ord_img1, R.drawable.ol_qt_ord_img1};
        LeftImgno = new int[]{R.drawable.ol_all_ord_img2, R.drawable.ol_yf_ord_img2, R.drawable.ol_qt_ord_img2};
        leftImg = new ImageView[]{ol_all_img, ol_yfl_img, ol_qt_img};
        textcontext = new TextView[]{ol_btn_all, ol_btn_yfl, ol_btn_qt};
    }

    /**
     * Gives the chosen index the yellow_xmk color and its "ok" image, and every other option
     * color_6 and its "no" image. An index outside 0..2 leaves all three unselected.
     */
    private void changOptionView(int index) {
        for (int i = 0; i < textcontext.length; i++) {
            if (i == index) {
                textcontext[i].setTextColor(getResources().getColor(R.color.yellow_xmk));
                leftImg[i].setBackgroundResource(LeftImgok[i]);
            } else {
                textcontext[i].setTextColor(getResources().getColor(R.color.color_6));
                leftImg[i].setBackgroundResource(LeftImgno[i]);
            }

        }
    }

    /**
     * Builds the full-width drop-down once. A click on an item stores the position, shows the
     * label on the third option, reloads page 1 with code 2 and closes the popup.
     */
    private void showPupu() {

        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_least_distance_layout, null);
        order_state = (ListView) view.findViewById(R.id.popwindowpaixulistview);
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        order_state.setDividerHeight(0);
        order_state.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                popup_list_Item = position;
                // The leading space is trimmed off again when onClick reads this text.
                ol_btn_qt.setText(" "+list1.get(position).toString());
                popupListAdapter.setSelectItem(position);
                popupListAdapter.notifyDataSetChanged();
                order_status = list1.get(position);
                getOrderData(transitionState(order_status), "1", true, 2);
                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(view);
        // Focus, outside touch and a background drawable together let a tap outside the popup
        // close it.
        popupWindow.setFocusable(true);//设定获取焦点
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.AnimationProgramContentpop);
        // Tapping view2 in the popup layout also closes it.
        View view2 = view.findViewById(R.id.view2);
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    //eventbus 收到关闭通知时结束页面
    public void onEventMainThread(EventType event) {
        // Any other message text is ignored.
        if (event.getMsg().equals(FINISH_MY_ORDER)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
