/*
 * Shows one order's details, fetched from the server using the order number in the launching
 * intent's "num" extra. Every server reply arrives in reproseSgHttpClient, keyed by request code.
 * The order-info reply (code 1) fills the views, rebuilds the food list and then queries the
 * nickname. Click handlers for tipping, praise, refund, review and promoted sellers read fields
 * that analysisOrderData stored, such as sellerid, sellerrebate, isExceptional, isPraise and
 * comm_status, and most successful actions trigger a fresh getData. The activity subscribes to
 * EventBus in onCreate, unsubscribes in onDestroy, and closes itself on a FINISH_ORDER_DETAILS
 * event.
 */
package com.norvarex.consumer.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.norvarex.consumer.Controller.system.AppManager;
import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.HomePageBean;
import com.norvarex.consumer.model.utils.EmojiFilter;
import com.norvarex.consumer.model.utils.ImgUtils;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.MD5;
import com.norvarex.consumer.model.utils.SoftInputUtils;
import com.norvarex.consumer.model.utils.StringTool;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.base.EventType;
import com.norvarex.consumer.view.widget.CustomShareBoard;
import com.norvarex.consumer.view.widget.DialogUtil;
import com.norvarex.consumer.view.widget.FoodlistView;
import com.norvarex.consumer.view.widget.RoundAngleImageView;
import com.norvarex.consumer.zxing.QRFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 *
 * */
public class OrderDetailsActivity extends BaseActivity implements OnClickListener {
    /**
     * orderNo and current start from the intent and orderNo is later overwritten by the server's
     * "bid"; current only decides whether getData sends current=1, and sellerrebate is the limit a
     * tip amount is compared against in showDaShangDiallog.
     */
    private String orderNo, waterId, cosumer_code, sellerid, sellerName, sellerrebate, current = "";
    /**
     * od_ds_text1 to od_ds_text3 live in the tip dialog, not the page, and are rebound each time
     * showDaShangDiallog inflates a new dialog.
     */
    private TextView od_name, od_cash_back, od_price, od_sj_pay, od_pay_number, od_pay_state, od_yhj_pay, od_pay_mode, od_pay_time, od_fanlitext1, od_waiter_id, od_zan_text, od_consumer_code_text2,
            od_fanli_status, od_fanli_time, od_fanli_tishi, od_to_guaguaka, tvLableFan, od_ds_text1, od_ds_text2, od_ds_text3;
    private Button od_ds_num1, od_ds_num2, od_ds_num3, od_refund, od_appraise, reimburse_confirm, od_ds_dialog_close, od_ds_dialog_ok;
    private LinearLayout od_ds_ll, ds_dialog_waterId_lin, od_promote, food_info_ll, food_ll;
    private ImageView od_zan, od_ds_dialog_img, od_qr_code;
    private RoundAngleImageView od_promote1, od_promote2, od_promote3;
    /**
     * nicknameDialog and dialog (the cancel-refund dialog) are rebuilt on each show; dialog is
     * dismissed by the code-2 reply, so it must have been created by showcancelDialog first.
     */
    private Dialog nicknameDialog, dialog;
    private Dialog ds_dialog;
    private EditText order_reimburse_content, ds_d_waterid_ed;
    /**
     * isPraise is compared with "true"/"false" and praiseed with "100" in showZanMode; the share
     * fields feed the scratch-card page opened from onClick.
     */
    private String isPraise, praiseed, guaguaUrl, share_title, share_url, share_content;
    /**
     * Server "istip" value: 1 shows all three tip buttons, 2 hides the tip area, 3 turns the first
     * button into a thank-you label and makes the tip dialog show the share view.
     */
    private int isExceptional;
    private String comm_status, nicknameStr, integral;
    private RelativeLayout od_shangjia, od_yhj_layout;
    private View od_yhj_line;
    /**
     * Filled by popularize; indexes 0 to 2 map to od_promote1 to od_promote3 and are read back by
     * toBusiness.
     */
    private List<HomePageBean> list = new ArrayList<HomePageBean>(); //揉廣存儲圖片 和 sellerid
    private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");//友盟分享服务
    private ScrollView od_sv;
    /**
     * Message text that onEventMainThread compares against to close this screen.
     */
    public static final String FINISH_ORDER_DETAILS = "finish_order_details";


    /**
     * initView must run before getData, because the reply handler writes into the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIsRightS(false);
        setContentView(R.layout.order_detail);
        Intent intent = getIntent();
        orderNo = intent.getStringExtra("num");
        current = intent.getStringExtra("current");
        goBack();
        setHeadTitle("订单详情");
        initView();
        getData();
        // Paired with the unregister in onDestroy; without it onEventMainThread is never called.
        EventBus.getDefault().register(this);//初始化evntbus
    }

    /**
     * When an existing instance is reused, this swaps in the new order number and current flag and
     * reloads; the old views stay until the reply overwrites them.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        orderNo = intent.getStringExtra("num");
        current = intent.getStringExtra("current");
        getData();
    }

    /**
     * Set to true when the nickname lookup (code 6) succeeds and to false on error code 710038;
     * the review button shows the nickname prompt only when this is false and no nickname is
     * stored.
     */
    private boolean isNickName=false;
    /**
     * Runs after every successful order-info load, so isNickName is refreshed on each reload.
     */
    private void getnickname() {
        BaseRequest request = new BaseRequest(true, this);
        request.put("code", ctrler.sp.getString("code"));
        sendPostHttpC(ServerAddress.getAds("/user/getnname.html"), request, new BaseJsonParseable(), 6);
    }

    /**
     * Single callback for all requests: 0 tip, 1 order info, 2 cancel refund, 3 apply refund, 4
     * set nickname, 5 praise, 6 get nickname. Any reply re-enables the refund button that refund()
     * disabled, and the page dialog from getData is closed at the end whatever the outcome.
     */
    @Override
    public void reproseSgHttpClient(IParseable data, int requestCode) {
        super.reproseSgHttpClient(data, requestCode);
        od_refund.setClickable(true);
        BaseJsonParseable datas = (BaseJsonParseable) data;
        if (datas.isStatus) {
            JSONObject json = null;
            switch (requestCode) {
                case 0://大赏
                    // Setting current to "2" makes the reload omit the current parameter. Opening
                    // the dialog with amount 0 shows the share view unless isExceptional is 3 or
                    // the rebate check fails; isExceptional still holds the old value because the
                    // reload is asynchronous.
                    current = "2";
                    getData();
                    showDaShangDiallog(0);
                    break;
                case 1://获取订单详情
                    // The order fields sit under the reply's "data" object.
                    json = JsonIParse.getJson(datas.contextInfo, "data");
                    Log.e("lbxx", json.toString());
                    analysisOrderData(json);
                    setFoodList(json);
                    getnickname();
                    break;
                case 2://取消退款
                    // dialog is the cancel-refund dialog; the button is hidden until the reload
                    // lets isShowRefund set it again from refund_status.
                    dialog.dismiss();
                    od_refund.setVisibility(View.GONE);
                    getData();
                    break;
                case 3://申请退款
                    getData();
                    break;
                case 4:
                    // Stores the nickname with emoji removed so later review clicks skip the
                    // prompt, then moves to the review screen, which also finishes this activity.
                    ctrler.sp.setString("nickname", EmojiFilter.filterEmoji(nicknameStr));
                    nicknameDialog.dismiss();

                    ToMyRatingWriteActivity();

                    break;
                case 5://点赞
                    // Same reload pattern as a tip, so the praise icon updates from the new
                    // ispraise/praiseed values.
                    current = "2";
                    getData();
                    break;
                case 6:
                    isNickName=true;
                    break;
                default:
                    break;
            }
        } else {
            // On failure, code 710038 only clears isNickName; every other failure shows the
            // server's "msg" text.
            SoftInputUtils.closeSoftInput(this);
            if ("710038".equals(((BaseJsonParseable) data).code)) {
                isNickName=false;
            } else
                showToastMsg(JsonIParse.getString(((BaseJsonParseable) data).contextInfo, "msg"));
        }
        closePageDialog();
    }

    @Override
    public void onClick(View v) {
        // Several handlers depend on fields from the last order-info reply; before the first reply
        // they are null or default values.
        switch (v.getId()) {
            case R.id.od_shangjia:
                Bundle bundle7 = new Bundle();
                bundle7.putString("seller_id", sellerid);
                ctrler.jumpToActivity(BusinessDetailActivity.class, bundle7, true);
                break;
            case R.id.od_ds_num1:
                // Only the first button checks isExceptional, because in state 3 it is reused as a
                // thank-you label and must do nothing; the other two are visible only in state 1.
                if (1 == isExceptional) {
                    showDaShangDiallog(1);
                }
                break;
            case R.id.od_ds_num2:
                showDaShangDiallog(2);
                break;
            case R.id.od_ds_num3:
                showDaShangDiallog(5);
                break;
            case R.id.od_zan:
                // dianZan sends a request only while isPraise is "true"; "100" and "99" are passed
                // through as the praise value.
                dianZan("100");
                break;
            case R.id.od_fufen:
                dianZan("99");
                break;
            case R.id.od_appraise:
                // comm_status "0" means a review can still be written. The nickname prompt appears
                // only if the stored nickname is empty and the server lookup did not succeed.
                if ("0".equals(comm_status)) {
                    if ("".equals(ctrler.sp.getString("nickname")) && !isNickName) {
                        showNicknameDialog();
                    } else {
                        ToMyRatingWriteActivity();
                    }
                } else {
                    showToastMsg("您已点评了!");
                }
                break;
            case R.id.od_refund:
                // Whether this applies or cancels is decided by the button's current label, set by
                // isShowRefund.
                shenqOrUquXiao();
                break;
            case R.id.od_promote1:
                toBusiness(0);
                break;
            case R.id.od_promote2:
                toBusiness(1);
                break;
            case R.id.od_promote3:
                toBusiness(2);
                break;
            case R.id.od_to_guaguaka:
                // The web page gets the share texts from the last order reply, and "od_xieyi" is
                // also written to preferences with the same value as the bundle.
                Bundle b = new Bundle();
                b.putString("xieyi", "7");
                ctrler.sp.setString("od_xieyi", "7");
                b.putString("share_url", share_url);
                b.putString("share_title", share_title);
                b.putString("share_content", share_content);
                b.putString("order_id", orderNo);
                ctrler.jumpToActivity(AgreementWebViewActivity.class, b, false);
                break;
        }
    }

    //是否显示评价按钮
    private void isShowAppraise(String comment_status, String comm_status) {
    }

    //是否显示退款
    private void isShowRefund(String refund_status) {
        // "1" offers applying and "2" offers cancelling. Any other value makes the button
        // INVISIBLE, so it keeps its layout space unlike GONE, and shenqOrUquXiao relies on these
        // exact labels.
        if ("1".equals(refund_status)) {
            od_refund.setVisibility(View.VISIBLE);
            od_refund.setText("申请退款");
        } else if ("2".equals(refund_status)) {
            od_refund.setVisibility(View.VISIBLE);
            od_refund.setText("取消退款");
        } else {
            od_refund.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reloads the order, or sends the user to login and closes when not logged in. The "current"
     * parameter is sent only while current is "" or "1"; a null intent extra matches neither, so
     * it is omitted. After a tip or praise it is "2" and is also omitted.
     */
    private void getData() {
        if (is_Login()) {
            BaseRequest request = new BaseRequest(true, this);
            request.put("code", ctrler.sp.getString("code"));
            request.put("bid", orderNo);
            request.put("cityId", ctrler.sp.getString("city_id"));
            if ("".equals(current) || "1".equals(current)) {
                request.put("current", "1");
            }
            sendGetHttpC(ServerAddress.getAds("/order/getOrderInfo.html"), request, new BaseJsonParseable(), 1);
            // The page dialog shown here is closed by closePageDialog in reproseSgHttpClient.
            showPageDialog();
        } else {
            showToastMsg("登录超期");
            ctrler.jumpTo(UserLoginActivity.class);
            finish();
        }

    }

    /**
     * 解析订单数据
     *
     * @param json
     */
    private void analysisOrderData(JSONObject json) {
        // Populates the whole page from the reply. A JSONException or OutOfMemoryError part way
        // through stops the method, so views after that point keep their previous contents.
        try {
            od_sv.setVisibility(View.VISIBLE);
            // The server's bid replaces the intent's order number and is used by every later
            // request.
            orderNo = JsonIParse.getString(json, "bid").toString();
            sellerid = JsonIParse.getString(json, "sellerid").toString();
            sellerName = JsonIParse.getString(json, "sellername").toString();
            od_name.setText(sellerName);
            String moneyStr= JsonIParse.getString(json, "money");
            od_price.setText(StringTool.formatStr(moneyStr));
            sellerrebate = JsonIParse.getString(json, "rebate");
            od_cash_back.setText("￥" + StringTool.formatNum(sellerrebate));
            String profit = StringTool.formatStr(JsonIParse.getString(json, "profit"));
            String cdenom = StringTool.formatStr(JsonIParse.getString(json, "cdenom"));
            // The coupon row is hidden when the formatted coupon amount is exactly "0.00".
            if (cdenom.equals("0.00")) {
                od_yhj_layout.setVisibility(View.GONE);
            } else {
                od_yhj_layout.setVisibility(View.VISIBLE);
                od_yhj_pay.setText("￥" + cdenom);
            }
            // The divider is hidden only when both profit and coupon format to "0.00"; this method
            // does not make it visible again.
            if (profit.equals("0.00") && cdenom.equals("0.00")) {
                od_yhj_line.setVisibility(View.GONE);
            }
            od_pay_number.setText(orderNo);
            String time = JsonIParse.getString(json, "sdate");
            // Drops the last three characters, e.g. "10:15:30" becomes "10:15"; an empty value is
            // left alone so subSequence never gets a negative end.
            time = "".equals(time) ? time : time.subSequence(0, time.length() - 3).toString();
            od_pay_time.setText(time);
            String real_pay = JsonIParse.getString(json, "real_pay");

            // An empty real_pay shows "￥0.0", and the payment type is hidden when numIsZero
            // reports a zero amount.
            od_sj_pay.setText("".equals(real_pay) ? "￥0.0" : "￥" + StringTool.formatStr(real_pay));
            od_pay_mode.setText(JsonIParse.getString(json, "paytype"));
            od_pay_mode.setVisibility(StringTool.numIsZero(real_pay)?View.GONE:View.VISIBLE);

            setFanliTime(json);

            // The same codeid is both shown as text and encoded into the QR image.
            cosumer_code = JsonIParse.getString(json, "codeid");
            od_consumer_code_text2.setText(cosumer_code);//订单码
            od_consumer_code_text2.setVisibility("".equals(cosumer_code) ? View.GONE : View.VISIBLE);
            showQRCode(JsonIParse.getString(json, "code_status"), cosumer_code);// 展示二维码

            isShowRefund(JsonIParse.getString(json, "refund_status"));

            // Unlike the JsonIParse helpers, org.json's getString throws JSONException when the
            // key is missing, which aborts the rest of this method.
            comm_status = json.getString("comm_status");
            isShowAppraise(JsonIParse.getString(json, "comment_status"), comm_status);//是否显示评价按钮
            isPraise = JsonIParse.getString(json, "ispraise");
            praiseed = JsonIParse.getString(json, "praiseed");
            showZanMode(isPraise, praiseed);//点赞模式显示
            // getInt result drives both the tip section and the dialog branches in
            // showDaShangDiallog.
            isExceptional = JsonIParse.getInt(json, "istip");//2:不显示
            //打赏显示

            if (2 == isExceptional) {
                od_ds_ll.setVisibility(View.GONE);
            } else {
                setDSView(json);
            }

            popularize(json);// 推广
            String tips = JsonIParse.getString(json, "tips");
            Log.e("xiaoxin", "tips====" + tips);
            od_to_guaguaka.setText(tips);
            od_to_guaguaka.setVisibility("".equals(tips) ? View.GONE : View.VISIBLE);
            // guaguaUrl is also saved to shared preferences under "guaguaUrl".
            guaguaUrl = JsonIParse.getString(json, "guagua_url");
            share_title = JsonIParse.getString(json, "share_title");
            share_url = JsonIParse.getString(json, "share_url");
            share_content = JsonIParse.getString(json, "share_content");
            ctrler.sp.setString("guaguaUrl", guaguaUrl);

            // This title may be overwritten below with a points-mode status.
            od_fanli_status.setText(JsonIParse.getString(json, "orderinfo_status_title"));

            integral = JsonIParse.getString(json, "integral");

            // An empty integral means rebate mode: isaccount "0" shows pending and "1" shows paid,
            // and any other value hides the state label.
            if (TextUtils.isEmpty(integral)) {
                tvLableFan.setText("返利金额");
                od_fanlitext1.setText("￥" + StringTool.formatNum(JsonIParse.getString(json, "rebate_total")));
                String isaccount = JsonIParse.getString(json, "isaccount");
                if ("0".equals(isaccount) || "1".equals(isaccount)) {
                    od_pay_state.setVisibility(View.VISIBLE);
                    od_pay_state.setText(("0".equals(isaccount)) ? "待返利" : "已返利");
                } else {
                    od_pay_state.setVisibility(View.GONE);
                }

            } else {
                tvLableFan.setText("赠积分数");
                od_fanlitext1.setText(integral);
                String status = JsonIParse.getString(json, "status");
                // Any of these status values shows the pending-points text, while "2" shows points
                // granted; other statuses hide both labels.
                boolean isWaitScore = ("1".equals(status) || "3".equals(status)
                        || "6".equals(status) || "6".equals(status)
                        || "8".equals(status)
                        || "9".equals(status))
                        ? true : false;
                if ("2".equals(status)) {
                    od_pay_state.setText("已赠积分");
                    od_fanli_status.setText("已赠积分");
                    od_pay_state.setVisibility(View.VISIBLE);
                    od_fanli_status.setVisibility(View.VISIBLE);
                } else if (isWaitScore) {
                    od_fanli_status.setText("待赠积分");
                    od_pay_state.setText("待赠积分 ");
                    od_pay_state.setVisibility(View.VISIBLE);
                    od_fanli_status.setVisibility(View.VISIBLE);
                } else {
                    od_pay_state.setVisibility(View.GONE);
                    od_fanli_status.setVisibility(View.GONE);
                }
            }
        } catch (JSONException | OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置订单的食物列表
     *
     * @param json
     */
    private void setFoodList(JSONObject json) {
        // Old rows are removed first so a reload does not duplicate them. Each row reads name, two
        // spaces, "×" and count, e.g. pname "Rice", num "2" gives "Rice  ×2". A missing or empty
        // list hides the block.
        food_ll.setVisibility(View.VISIBLE);
        food_info_ll.removeAllViews();
        JSONArray jArray = JsonIParse.getJSONArray(json, "foodlist");
        if (jArray != null && jArray.length() > 0) {
            for (int i = 0; i < jArray.length(); i++) {
                FoodlistView foodItem = new FoodlistView(this, null);
                String foodName = JsonIParse.getJsonArrayString(jArray, i, "pname");
                String foodNum = JsonIParse.getJsonArrayString(jArray, i, "num");
                String foodPrice = StringTool.formatStr(JsonIParse.getJsonArrayString(jArray, i, "price"));
                foodItem.setInfo(foodName + "  ×" + foodNum, "￥" + foodPrice);
                food_info_ll.addView(foodItem);
            }
        } else {
            food_ll.setVisibility(View.GONE);
        }
    }

    //优惠券
    private void showYouhuiquan(String tips) {
        DialogUtil dialogU = new DialogUtil(OrderDetailsActivity.this);
        dialogU.showApplyRefund(R.drawable.od_yhq, tips, "", "",
                "确定", OrderDetailsActivity.this, null, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogU.shutdownDialog();
                    }
                }, "1");
    }

    //大赏服务
    private void setDSView(JSONObject json) {
        // An empty waiterid later makes the tip dialog show the waiter-number input, and
        // daShangRequest then requires it.
        waterId = JsonIParse.getString(json, "waiterid");
        od_ds_ll.setVisibility(View.VISIBLE);
        od_waiter_id.setText(waterId);
        switch (isExceptional) {
            case 1:
                od_ds_num1.setVisibility(View.VISIBLE);
                od_ds_num2.setVisibility(View.VISIBLE);
                od_ds_num3.setVisibility(View.VISIBLE);
                break;
            case 2:
                od_ds_num1.setVisibility(View.GONE);
                od_ds_num2.setVisibility(View.GONE);
                od_ds_num3.setVisibility(View.GONE);
                od_ds_num1.setBackgroundResource(R.drawable.od_qx_edit_bg);
                od_ds_num1.setText("T^T打赏超时");
                od_ds_num1.setTextColor(getResources().getColor(R.color.color_9));
                break;
            case 3:
                od_ds_num1.setVisibility(View.VISIBLE);
                od_ds_num2.setVisibility(View.GONE);
                od_ds_num3.setVisibility(View.GONE);
                // In state 3 the first button becomes a greyed thank-you label, and onClick
                // ignores it.
                od_ds_num1.setBackgroundResource(R.drawable.od_qx_edit_bg);
                od_ds_num1.setText("谢谢赐么么哒^_^");
                od_ds_num1.setTextColor(getResources().getColor(R.color.color_9));
                break;
            default:
                break;
        }
    }

    //设置返利状态和时间
    private void setFanliTime(JSONObject json) {
        // The overview is split on "#": the first part is the hint and the second the time. For
        // example "A#B" gives "A" and "B", and a value without "#" leaves the time blank. An empty
        // overview leaves both views unchanged.
        String str1 = JsonIParse.getString(json, "orderinfo_status_overview");
        if ("".equals(str1)) {
        } else {
            String[] arr = str1.split("#");
            od_fanli_tishi.setText(str1);
            od_fanli_tishi.setText(arr.length >= 1 ? arr[0] : "");
            od_fanli_time.setText(arr.length >= 2 ? arr[1] : "");
        }

    }

    // 推广
    private void popularize(JSONObject json) {
        // Rebuilds list from the "extend" array and shows one image per entry. For counts above
        // three no case matches, so the three image views keep their previous state, although the
        // container is shown.
        JSONArray jArray;
        try {
            jArray = JsonIParse.getJSONArray(json, "extend");
            if (jArray.length() > 0) {
                od_promote.setVisibility(View.VISIBLE);
                list.clear();
                for (int j = 0; j < jArray.length(); j++) {
                    HomePageBean bean = new HomePageBean();
                    // A non-object element makes the cast fail, and a bad index throws
                    // JSONException, which is caught below.
                    JSONObject obj = (JSONObject) jArray.get(j);
                    bean.setSellerid(JsonIParse.getString(obj, "sellerid"));
                    bean.setAdbpic(JsonIParse.getString(obj, "picurl"));
                    list.add(bean);
                }
                switch (list.size()) {
                    case 1:
                        od_promote1.setVisibility(View.VISIBLE);
                        od_promote2.setVisibility(View.GONE);
                        od_promote3.setVisibility(View.GONE);
                        ImageViewLoader(list.get(0).getAdbpic(), od_promote1, R.drawable.seller_4);
                        break;
                    case 2:
                        od_promote1.setVisibility(View.VISIBLE);
                        od_promote2.setVisibility(View.VISIBLE);
                        od_promote3.setVisibility(View.GONE);
                        ImageViewLoader(list.get(0).getAdbpic(), od_promote1, R.drawable.seller_4);
                        ImageViewLoader(list.get(1).getAdbpic(), od_promote2, R.drawable.seller_4);
                        break;
                    case 3:
                        od_promote1.setVisibility(View.VISIBLE);
                        od_promote2.setVisibility(View.VISIBLE);
                        od_promote3.setVisibility(View.VISIBLE);
                        ImageViewLoader(list.get(0).getAdbpic(), od_promote1, R.drawable.seller_4);
                        ImageViewLoader(list.get(1).getAdbpic(), od_promote2, R.drawable.seller_4);
                        ImageViewLoader(list.get(2).getAdbpic(), od_promote3, R.drawable.seller_4);
                        break;
                }
            } else {
                od_promote.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The image is generated even when hidden; its size is a quarter of the display width, e.g.
     * 1080 px gives 270. Visibility depends only on code_status being "1".
     */
    private void showQRCode(String codeStatus, String codeId) {
        try {
            od_qr_code.setVisibility("1".equals(codeStatus) ? View.VISIBLE : View.GONE);
            Bitmap bm = QRFactory.createQRCode(codeId, getWindowManager().getDefaultDisplay().getWidth() / 4);
            od_qr_code.setImageBitmap(bm);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    //点赞模式显示
    private void showZanMode(String isPraise, String praiseed) {
        // "true" means praise is still possible. "false" with praiseed "100" shows the praised
        // state, and any other isPraise value leaves the view as is.
        if ("true".equals(isPraise)) {
            od_zan.setBackgroundResource(R.drawable.od_zan1);
            od_zan_text.setText("赞一个");
            od_zan_text.setTextColor(getResources().getColor(R.color.text_color1));
        } else if ("false".equals(isPraise)) {
            od_zan.setBackgroundResource("100".equals(praiseed) ? R.drawable.od_zan2 : R.drawable.od_zan1);
            od_zan_text.setText("100".equals(praiseed) ? "已赞" : "赞一个");
            od_zan_text.setTextColor(getResources().getColor("100".equals(praiseed) ? R.color.text_color2 : R.color.text_color1));
        }
    }

    /**
     * od_pay_state is bound to the od_pay_state2 id; each clickable view here is routed to this
     * activity's onClick.
     */
    private void initView() {
        od_sv = (ScrollView) findViewById(R.id.od_sv);
        od_name = (TextView) findViewById(R.id.od_name);
        od_fanlitext1 = (TextView) findViewById(R.id.od_fanlitext1);
        od_cash_back = (TextView) findViewById(R.id.od_cash_back);
        od_price = (TextView) findViewById(R.id.od_price);
        od_pay_number = (TextView) findViewById(R.id.od_pay_number);
        od_pay_mode = (TextView) findViewById(R.id.od_pay_mode);
        od_pay_time = (TextView) findViewById(R.id.od_pay_time);
        od_waiter_id = (TextView) findViewById(R.id.od_waiter_id);
        od_zan_text = (TextView) findViewById(R.id.od_zan_text);
        od_consumer_code_text2 = (TextView) findViewById(R.id.od_consumer_code_text2);
        od_fanli_status = (TextView) findViewById(R.id.od_fanli_status);
        od_fanli_time = (TextView) findViewById(R.id.od_fanli_time);
        od_fanli_tishi = (TextView) findViewById(R.id.od_fanli_tishi);
        od_pay_state = (TextView) findViewById(R.id.od_pay_state2);
        od_sj_pay = (TextView) findViewById(R.id.od_sj_pay);
        od_yhj_pay = (TextView) findViewById(R.id.od_yhj_pay);
        od_to_guaguaka = (TextView) findViewById(R.id.od_to_guaguaka);

        od_ds_num1 = (Button) findViewById(R.id.od_ds_num1);
        od_ds_num2 = (Button) findViewById(R.id.od_ds_num2);
        od_ds_num3 = (Button) findViewById(R.id.od_ds_num3);
        od_refund = (Button) findViewById(R.id.od_refund);
        od_appraise = (Button) findViewById(R.id.od_appraise);

        od_ds_ll = (LinearLayout) findViewById(R.id.od_ds_ll);

        od_zan = (ImageView) findViewById(R.id.od_zan);

        od_promote = (LinearLayout) findViewById(R.id.od_promote);
        od_shangjia = (RelativeLayout) findViewById(R.id.od_shangjia);

        food_info_ll = (LinearLayout) findViewById(R.id.food_info_ll);
        food_ll = (LinearLayout) findViewById(R.id.food_checkout_ll);
        od_yhj_layout = (RelativeLayout) findViewById(R.id.od_yhj_layout);
        od_yhj_line = findViewById(R.id.od_yhj_line);
        od_promote1 = (RoundAngleImageView) findViewById(R.id.od_promote1);
        od_promote2 = (RoundAngleImageView) findViewById(R.id.od_promote2);
        od_promote3 = (RoundAngleImageView) findViewById(R.id.od_promote3);

        //二维码
        od_qr_code = (ImageView) findViewById(R.id.od_qr_code);
        tvLableFan = (TextView) findViewById(R.id.tv_lable_fan);

        od_ds_num1.setOnClickListener(this);
        od_ds_num2.setOnClickListener(this);
        od_ds_num3.setOnClickListener(this);
        od_zan.setOnClickListener(this);
        od_refund.setOnClickListener(this);
        od_appraise.setOnClickListener(this);
        od_promote1.setOnClickListener(this);
        od_promote2.setOnClickListener(this);
        od_promote3.setOnClickListener(this);
        od_shangjia.setOnClickListener(this);
        od_to_guaguaka.setOnClickListener(this);
    }

    /**
     * position must be below list.size(); this holds because popularize only shows as many images
     * as there are entries. An empty seller id shows a toast instead of navigating.
     */
    private void toBusiness(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("seller_id", list.get(position).getSellerid());
        if (!"".equals(list.get(position).getSellerid())) {
            ctrler.jumpToActivity(BusinessDetailActivity.class, bundle, true);
        } else {
            showToastMsg("商家不存在");
        }
    }

    // 显示昵称框
    private void showNicknameDialog() {
        // The content is at least 90% of the display width, and outside touches dismiss it. The
        // confirm button checks empty input, then more than 10 characters, then emoji, and only
        // sends the request (reply code 4) once all pass.
        nicknameDialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.nickname_dialog, null);
        view.setMinimumWidth((int) (this.getWindowManager().getDefaultDisplay().getWidth() * 0.9));
        nicknameDialog.setCanceledOnTouchOutside(true);
        nicknameDialog.setCancelable(true);
        nicknameDialog.setContentView(view);
        nicknameDialog.show();
        ImageView nickname_del = (ImageView) view.findViewById(R.id.nickname_del);// 关闭
        final EditText nickname_ed = (EditText) view.findViewById(R.id.nickname_ed);// 昵称内容
        Button nickname_btn = (Button) view.findViewById(R.id.nickname_btn);// 确认按钮
        nickname_del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftInputUtils.closeSoftInput(nickname_ed, OrderDetailsActivity.this);
                nicknameDialog.dismiss();
            }
        });
        nickname_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nicknameStr = nickname_ed.getText().toString().trim();

                if ("".equals(nicknameStr)) {
                    showToastMsg("请输入您的昵称");
                } else if (nicknameStr.length() > 10) {
                    showToastMsg("昵称输入不能超过10个字符");
                }else if (EmojiFilter.containsEmoji(nicknameStr)) {
                    showToastMsg("不能输入表情符号");
				}else {
                    BaseRequest request = new BaseRequest(true, OrderDetailsActivity.this);
                    request.put("code", ctrler.sp.getString("code"));
                    request.put("nname", nicknameStr);
                    request.put("uuid", MD5.getUUID());
                    // uuid is added before csign is computed from request.set(), so the signature
                    // covers it; adding fields after this line would leave them unsigned.
                    request.put("csign", MD5.Encode(request.set()));
                    sendPostHttpC(ServerAddress.getAds("/user/setUserInfo.html"), request, new BaseJsonParseable(), 4);
                }
            }
        });

    }

    /**
     * Finishes this activity after launching the review screen, so going back does not return to
     * this order.
     */
    private void ToMyRatingWriteActivity() {
        Bundle mBundle = new Bundle();
        mBundle.putString("seller_id", sellerid);
        mBundle.putString("bd_name", sellerName);
        mBundle.putString("orderId", orderNo);
        ctrler.jumpToActivity(MyRatingWriteActivity.class, mBundle, true);
        finish();
    }

    // 显示取消退款对话框
    private void showcancelDialog() {
        // The window is set to 90% of screen_width after show(); the confirm button delegates to
        // refund.
        View view = LayoutInflater.from(this).inflate(R.layout.order_refund_reason, null);
        dialog = new Dialog(this, R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (XmnConsumerApplication.screen_width * 0.9);
        dialog.getWindow().setAttributes(lp);
        Button od_qx_close = (Button) view.findViewById(R.id.od_qx_close);
        od_qx_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                dialog.dismiss();
            }
        });
        order_reimburse_content = (EditText) view.findViewById(R.id.reimburse_content);
        reimburse_confirm = (Button) view.findViewById(R.id.reimburse_confirms);
        reimburse_confirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refund(v);
            }
        });
    }

    // 取消退款
    private void refund(View v) {
        // A reason is required. On send, the refund button is disabled until reproseSgHttpClient
        // re-enables it on any reply, which blocks a double submit. The dialog is closed by the
        // code-2 reply, not here.
        String cause = order_reimburse_content.getText().toString().trim();
        if ("".equals(cause)) {
            showToastMsg("请填写取消退款的原因");
        } else {
            if (is_Login()) {
                BaseRequest request = new BaseRequest(true, this);
                request.put("code", ctrler.sp.getString("code"));
                request.put("bid", orderNo);
                request.put("reason", cause);
                request.put("uuid", MD5.getUUID());
                request.put("sign", MD5.Encode(request.set()));
                sendGetHttpC(ServerAddress.getAds("/order/cancelRefund.html"), request, new BaseJsonParseable(), 2);
                SoftInputUtils.closeSoftInput(order_reimburse_content, OrderDetailsActivity.this);
                od_refund.setClickable(false);
            } else {
                showToastMsg("登录超期");
            }
        }
    }

    /**
     * The waiter-number input is shown only when the order has no waiter id.
     */
    private void setDSViewShow(String text1, String text2) {
        // The ok label "打发点吧" is the text the dialog's ok listener matches to send the tip, so
        // labels here and in setSharView and dianZanIsOk must match those comparisons.
        od_ds_dialog_close.setText("残忍推开");
        od_ds_dialog_ok.setText("打发点吧");
        od_ds_dialog_img.setBackgroundResource(R.drawable.red_envelope_img);
        od_ds_text3.setVisibility(View.VISIBLE);
        od_ds_text1.setText(text1);
        od_ds_text2.setText(text2);
        ds_dialog_waterId_lin.setVisibility("".equals(waterId) ? View.VISIBLE : View.GONE);
    }

    /**
     * Switches the dialog to the share state; its ok label "分享" routes to share().
     */
    private void setSharView() {
        od_ds_text1.setText("感谢客官的打赏!");
        od_ds_text2.setText("喜欢的话,分享给您的小伙伴们吧");
        od_ds_text3.setVisibility(View.GONE);
        od_ds_dialog_close.setText("残忍拒绝");
        od_ds_dialog_ok.setText("分享");
        od_ds_dialog_img.setBackgroundResource(R.drawable.od_ds_ok_img);
    }

    // 分享
    private void share() {
        // Shows the share board anchored at the bottom of this window's decor view.
        CustomShareBoard shareBoard = new CustomShareBoard(this, "",
                "我是土豪君，我在用好店通打赏了服务员，快来找找我打赏了谁！好店通应用",
                "打赏分享", "http://www.tipshare.example/", null, null);
        shareBoard.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    // 余额不足，改为点赞
    private void dianZanIsOk() {
        // Shown when the rebate is empty or smaller than the chosen amount; the ok label "赞一个"
        // routes to dianZan("100").
        od_ds_text1.setText("很抱歉，您的返积分余额不足给打赏金");
        od_ds_text2.setText("您还可以点个赞，谢谢!");
        od_ds_text3.setVisibility(View.GONE);
        od_ds_dialog_close.setText("残忍取消");
        od_ds_dialog_ok.setText("赞一个");
        od_ds_dialog_img.setBackgroundResource(R.drawable.od_ds_shibai_img);
    }

    // 打赏请求
    private void daShangRequest(double num_dashang) {
        // The waiter id from the order takes precedence; otherwise the typed value is used. If
        // both are empty, the method returns early with the dialog still open.
        BaseRequest request = new BaseRequest(true, OrderDetailsActivity.this);
        request.put("orderid", orderNo);
        String shwid = ds_d_waterid_ed.getText().toString().trim();
        if ("".equals(waterId)) {
            if ("".equals(shwid)) {
                showToastMsg("请输入服务员号");
                return;
            } else {
                request.put("aid", shwid);
            }
        } else {
            request.put("aid", waterId);
        }
        // The double is sent as text, e.g. 1 becomes "1.0".
        request.put("tip", num_dashang + "");
        request.put("status", "1");
        request.put("code", ctrler.sp.getString("code"));
        request.put("seller_id", sellerid);
        request.put("brand", AppManager.MobileName());
        request.put("model", AppManager.moblieMode());
        request.put("uuid", MD5.getUUID());
        // The sign is computed last, over every field added above it.
        request.put("sign", MD5.Encode(request.set()));
        sendGetHttpC(ServerAddress.getAds("/order/tip.html"), request, new BaseJsonParseable(), 0);
        SoftInputUtils.closeSoftInput(ds_d_waterid_ed, OrderDetailsActivity.this);
        // The dialog closes as soon as the request is sent; the outcome arrives as reply code 0.
        ds_dialog.dismiss();
    }


    // 点赞
    private void dianZan(String praise) {
        // When isPraise is not "true", nothing is sent and no message is shown.
        if ("true".equals(isPraise)) {
            BaseRequest request = new BaseRequest(true, this);
            request.put("order_id", orderNo);
            request.put("code", ctrler.sp.getString("code"));
            request.put("brand", AppManager.MobileName());
            request.put("model", AppManager.moblieMode());
            request.put("praise", praise);
            request.put("uuid", MD5.getUUID());
            request.put("sign", MD5.Encode(request.set()));
            sendGetHttpC(ServerAddress.getAds("/order/praise.html"), request, new BaseJsonParseable(), 5);
        }
    }

    //退款
    private void shenqOrUquXiao() {
        // The label set by isShowRefund picks the path: apply opens a confirm dialog that sends
        // reply code 3, and cancel opens the reason dialog.
        String s = od_refund.getText().toString().trim();
        if ("申请退款".equals(s)) {
            final DialogUtil dialogU = new DialogUtil();
            dialogU.showApplyRefund(R.drawable.od_refund, "申请退款",
                    "申请退款的時候商家收到退款处理信息确认退款与申诉", "残忍退款", "放弃申请", this,
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaseRequest request = new BaseRequest(true, OrderDetailsActivity.this);
                            request.put("bid", orderNo);
                            request.put("code", ctrler.sp.getString("code"));
                            request.put("uuid", MD5.getUUID());
                            request.put("sign", MD5.Encode(request.set()));
                            sendGetHttpC(ServerAddress.getAds("/order/orderReimburse.html"), request, new BaseJsonParseable(), 3);
                            dialogU.shutdownDialog();
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogU.shutdownDialog();
                        }
                    }, "3");
        } else if ("取消退款".equals(s)) {
            showcancelDialog();
        }

    }

    /**
     * 打赏模块对话框
     */
    private void showDaShangDiallog(final int num_dashang) {
        // A fresh non-cancelable dialog is built on every call, and the od_ds_* fields are rebound
        // to it. State 3 shows the share view. Otherwise an empty rebate or an amount above it
        // shows the praise fallback, e.g. rebate "1.50" with amount 2 gives 2 > 1.5, so the
        // fallback, while amount 1 gets the tip prompt.
        ds_dialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dashang_dialog, null);
        ds_dialog.setCanceledOnTouchOutside(false);
        ds_dialog.setCancelable(false);
        ds_dialog.setContentView(view);
        ds_dialog.show();

        // The width is applied after show(), at 90% of screen_width.
        WindowManager.LayoutParams lp = ds_dialog.getWindow().getAttributes();
        lp.width = (int) (XmnConsumerApplication.screen_width * 0.9);
        ds_dialog.getWindow().setAttributes(lp);

        od_ds_dialog_img = (ImageView) view.findViewById(R.id.od_sq_img);//图片显示
        od_ds_text1 = (TextView) view.findViewById(R.id.od_ds_text1);//第一个提示
        od_ds_text2 = (TextView) view.findViewById(R.id.od_ds_text2);//第二个提示
        od_ds_text3 = (TextView) view.findViewById(R.id.od_ds_text3);//第三个提示

        ds_dialog_waterId_lin = (LinearLayout) view.findViewById(R.id.ds_dialog_waterId_lin);//服务员号输入区域
        ds_d_waterid_ed = (EditText) view.findViewById(R.id.ds_d_waterid_ed);//服务员号输入框

        od_ds_dialog_close = (Button) view.findViewById(R.id.od_ds_dialog_close);//取消按钮
        od_ds_dialog_ok = (Button) view.findViewById(R.id.od_ds_dialog_ok);//确定按钮

        od_ds_dialog_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftInputUtils.closeSoftInput(ds_d_waterid_ed, OrderDetailsActivity.this);
                ds_dialog.dismiss();
            }
        });
        if (3 == isExceptional || "".equals(sellerrebate) || (num_dashang > Double.valueOf(sellerrebate))) {
            if (3 == isExceptional) {
                setSharView();
            } else if ("".equals(sellerrebate) || (num_dashang > Double.valueOf(sellerrebate))) {
                dianZanIsOk();
            }
        } else {

            // Amount 0 only comes from the tip-success reply; amounts other than 0, 1, 2 and 5
            // leave the layout's own texts.
            switch (num_dashang) {
                case 0:
                    setSharView();
                    break;
                case 1:
                    setDSViewShow("客官赏点路费好不咯!", "您选择 打赏1元 给服务员");
                    break;
                case 2:
                    setDSViewShow("客官好大一笔巨款,求抱大腿!", "您选择 打赏2元 给服务员");
                    break;
                case 5:
                    setDSViewShow("客官真乃土豪也,赏点肉吃吧!", "您选择 打赏5元 给服务员");
                    break;
                default:
                    break;
            }
        }
        od_ds_dialog_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is chosen by the ok button's current label, set by one of the three
                // view-setup methods.
                String Btn = od_ds_dialog_ok.getText().toString().trim();
                if ("打发点吧".equals(Btn)) {
                    daShangRequest(num_dashang);
                } else if ("赞一个".equals(Btn)) {
                    dianZan("100");
                    ds_dialog.dismiss();
                } else if ("分享".equals(Btn)) {
                    share();
                    ds_dialog.dismiss();
                }

            }
        });
    }

    /**
     * Forwards results to the Umeng SSO handler for the request code, if there is one, so share
     * logins launched from this screen can complete.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * EventBus delivers onEventMainThread on the main thread; only the FINISH_ORDER_DETAILS
     * message closes this screen.
     */
    public void onEventMainThread(EventType event) {
        if (event.getMsg().equals(FINISH_ORDER_DETAILS)) {
            finish();
        }
    }

    /**
     * Unregisters from EventBus to match onCreate, and frees the QR image set by showQRCode.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ImgUtils.releaseImageViewResouce(od_qr_code);
    }
}
