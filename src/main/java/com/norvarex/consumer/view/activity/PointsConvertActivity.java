/*
 * Shows one special-offer item that can be bought with points and decides whether the exchange
 * button can be used. Each onResume sends two requests: the item details (code 1) and the user's
 * wallet balance (code 3). reproseSgHttpClient routes each successful response by its code and
 * toasts the server msg on failure. Both handlers store their value in a field, price or integral,
 * and then call updateConvertButton, which compares the two once both are present. Tapping the
 * enabled button opens PointsCheckoutActivity with the same seller_id and special_id.
 */
package com.norvarex.consumer.view.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.ScreenUtils;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;

import org.json.JSONObject;

public class PointsConvertActivity extends BaseActivity {

    private TextView points_convert_goodname, points_convert_goodpoints, points_convert_goodprice;
    private ImageView points_convert_goodpic;
    private Button btn_points_convert;
    /**
     * Original button background, captured in initView. The button gets it back after the black
     * not-enough-points background has been set.
     */
    private Drawable convertBackground;
    /**
     * title is replaced with the product name once the details load. integral stays null until the
     * balance response arrives.
     */
    private String title = "兑换详情", price = " ", specialid, sellerid, integral;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pointsconvert);
        initView();
        initListener();
        if (getIntent().getExtras() != null) {
            specialid = getIntent().getExtras().getString("special_id");
            sellerid = getIntent().getExtras().getString("seller_id");
        }
        goBack();
        setHeadTitle(title);

    }

    private void initView() {
        points_convert_goodname = (TextView) findViewById(R.id.points_convert_goodname);
        points_convert_goodpoints = (TextView) findViewById(R.id.points_convert_goodpoints);
        points_convert_goodprice = (TextView) findViewById(R.id.points_convert_goodprice);
        points_convert_goodpic = (ImageView) findViewById(R.id.points_convert_goodpic);
        btn_points_convert = (Button) findViewById(R.id.btn_points_convert);
        convertBackground = btn_points_convert.getBackground();
        // Strike-through is added to the paint flags already set on this text.
        points_convert_goodprice.getPaint().setFlags(points_convert_goodprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private void initListener() {

        LinearLayout llNew = (LinearLayout) findViewById(R.id.btn_points_convert_layout);
        btn_points_convert.setOnClickListener(new MyClickListener());

        // 有 SmartBar 的旧系统上调整底部布局位置
        if (ScreenUtils.hasSmartBar() && android.os.Build.VERSION.SDK_INT < 19) {
            // This is the same one-time reposition as on the checkout page: the listener removes
            // itself and moves the bottom button layout to 30 dp above MainActivity.TAB_TOP.
            llNew.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    llNew.removeOnLayoutChangeListener(this);
                    llNew.setY(MainActivity.TAB_TOP
                            - ScreenUtils.dp2px(getApplicationContext(), 30));
                }
            });
        }


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes both price and balance, for example after returning
        // from the checkout page.
        loadData();
    }





    private class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()) {

                // Once updateConvertButton has called setClickable(false), taps no longer reach
                // this case.
                case R.id.btn_points_convert:
                    // 跳转到积分订单
                    intent = new Intent(PointsConvertActivity.this, PointsCheckoutActivity.class);
                    intent.putExtra("seller_id", sellerid);
                    intent.putExtra("special_id", specialid);
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }

    }
    private void loadData() {
        // 特价商品详情
        BaseRequest br = new BaseRequest(true, this);
        br.put("special_id", specialid);
        // Code 1 fills price. The balance check runs after whichever of code 1 and code 3
        // arrives last.
        sendGetHttpC(ServerAddress.getAds("/seller/getSpecial.html"), br, new BaseJsonParseable(), 1);

        // 请求用户账户
        BaseRequest br1 = new BaseRequest(true, this);
        // The balance is requested per seller, with the user code taken from the stored
        // preferences.
        br1.put("code", ctrler.sp.getString("code"));
        br1.put("seller_id", sellerid);
        sendGetHttpC(ServerAddress.getAds("/payment/getWalletBalance.html"), br1,
                new BaseJsonParseable(), 3);
    }
    @Override
    public void reproseSgHttpClient(IParseable iParseable, int num) {
        super.reproseSgHttpClient(iParseable, num);
        closeLoadDialog();
        BaseJsonParseable result = (BaseJsonParseable) iParseable;
        // isStatus is checked once for both codes. A failed details or balance response therefore
        // only shows the server's msg and leaves price or integral as it was.
        if (result.isStatus) {
            switch (num) {
                case 1:
                    analysisData(result);
                    break;
                case 3:
                    getWallerData(result);
                    break;
            }
        } else {
            showToastMsg(JsonIParse.getString(result.contextInfo, "msg"));
        }
    }
    /**
     * 获取用户钱包的信息 可以用来判断 积分是否足以兑换
     */
    private void getWallerData(BaseJsonParseable data) {
        // integral is stored as the raw string because updateConvertButton parses it with
        // Double.valueOf.
        JSONObject json = JsonIParse.getJson(data.contextInfo, "data");
        integral = JsonIParse.getString(json, "integral");
        updateConvertButton();

    }

    private void updateConvertButton() {
        // The check is skipped when no balance has arrived or price is exactly a single space.
        if (integral != null && !price.equals(" ")) {
            // Both strings must parse as numbers. For example, a balance of "80" against a price
            // of "100" disables the button; a sufficient balance enables it again.
            if (Double.valueOf(integral) < Double.valueOf(price)) {
                btn_points_convert.setClickable(false);
                btn_points_convert.setText(price + "积分兑换" + "(积分不够)");
                btn_points_convert.setBackgroundResource(R.drawable.bg_circle_button_black);
            } else {
                btn_points_convert.setClickable(true);
                btn_points_convert.setText(price + "积分兑换");
                btn_points_convert.setBackgroundDrawable(convertBackground);
            }
        }
    }
    /**
     * 解析数据
     */
    private void analysisData(BaseJsonParseable data) {
        if (data.isStatus) {
            JSONObject json = JsonIParse.getJson(data.contextInfo, "data");
            String pname = JsonIParse.getString(json, "pname");
            String original_price = JsonIParse.getString(json, "original_price");
            String image = JsonIParse.getString(json, "image");
            // price is set before updateConvertButton runs, so the comparison happens now if the
            // balance has already arrived. Otherwise getWallerData triggers it later.
            price = JsonIParse.getString(json, "price");
            points_convert_goodname.setText(pname);
            points_convert_goodpoints.setText(price + "积分");
            points_convert_goodprice.setText("￥" + original_price);
            // This plain label is overwritten by updateConvertButton whenever both values are
            // known.
            btn_points_convert.setText(price + "积分兑换");
            updateConvertButton();
            title = pname;
            setHeadTitle(title);
            ImageViewLoader(image, points_convert_goodpic, R.drawable.rating_image_ok);
        }
    }
}
