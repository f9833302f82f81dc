/*
 * Binds one merchant summary row of the home list from a HomePageBean. getView reuses a recycled
 * row through the HoldView stored in its tag. It then sets the name, sizes and loads the main
 * image, and decides which badges and text lines appear. It also fills four optional promotion
 * labels and makes the row open BusinessDetailActivity with the seller id. The constructor's
 * Context is used for inflating, measuring the screen, loading images and navigating. Dp2Px is a
 * standalone static helper that getView does not call.
 */
package com.norvarex.consumer.model.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.HomePageBean;
import com.norvarex.consumer.model.utils.ScreenUtils;
import com.norvarex.consumer.model.utils.Utils;
import com.norvarex.consumer.view.activity.BusinessDetailActivity;
import com.norvarex.consumer.view.activity.OtherActivity;
import com.norvarex.consumer.view.base.BaseFramActivity;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;
import com.norvarex.consumer.view.customui.LeftIconTextView;
import com.norvarex.consumer.xmk.utils.StringUtils;

import java.text.DecimalFormat;

/**
 * 首页适配器
 *
 */
public class HomePageAdapter extends BaseImgGroupAdapter<HomePageBean> {
    /**
     * Kept here because getView, the image loader call and the click listener all need it.
     */
    private Context                  context;

    public HomePageAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // final so the click listener created below captures this position's bean; each bind
        // installs a new listener, replacing the one left on a recycled row.
        final  HomePageBean  bean = getItem(position) ;
        HoldView holdView;
        // A null convertView means nothing can be recycled: inflate the layout once and cache
        // every child lookup in a HoldView tag, so reused rows skip findViewById.
        if (convertView == null) {
            holdView = new HoldView();
            convertView = LayoutInflater.from(context).inflate(R.layout.first_list_item, null);
            holdView.fl_item_img = (ImageView) convertView.findViewById(R.id.fl_item_img_w);
            holdView.fl_item_name = (TextView) convertView.findViewById(R.id.fl_item_name);
            holdView.fl_item_distance = (TextView) convertView.findViewById(R.id.fl_item_distances);
            holdView.fl_item_state = (TextView) convertView.findViewById(R.id.fl_item_state);
            holdView.fl_item_address2 = (TextView) convertView.findViewById(R.id.fl_item_address2);
            holdView.list_item = (LinearLayout) convertView.findViewById(R.id.list_item);
            holdView.ms_new = (ImageView) convertView.findViewById(R.id.food_new);
            holdView.wifi_yy = (ImageView) convertView.findViewById(R.id.fl_wifi_yy);
            holdView.recomment = (ImageView) convertView.findViewById(R.id.fl_item_recommend);
            holdView.yu_online = (ImageView) convertView.findViewById(R.id.fl_yu_online_img);
            holdView.bargin = (TextView) convertView.findViewById(R.id.fl_item_bargain);
            holdView.fl_item_reduction = (LeftIconTextView) convertView.findViewById(R.id.fl_item_reduction);
            holdView.fl_item_coupon = (LeftIconTextView) convertView.findViewById(R.id.fl_item_coupon);
            holdView.fl_item_rebate_percentages = (LeftIconTextView) convertView.findViewById(R.id.fl_item_rebate_percentages);
            holdView.fl_item_bar = (LeftIconTextView) convertView.findViewById(R.id.fl_item_bar);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        //商家名称       
        holdView.fl_item_name.setText(bean.getSellernmae());
        //logo--商家主图
        ViewGroup.LayoutParams lp = holdView.fl_item_img.getLayoutParams();
        int width = ScreenUtils.getScreenWidth(context);
        // The image box scales with screen width: 29% wide and 22% high. DecimalFormat("0") rounds
        // half-even to a whole number before parsing, so a 1080 px screen gives 313.2 → 313 wide
        // and 237.6 → 238 high.
        lp.width = Integer.parseInt(new DecimalFormat("0").format(width * 0.29));
        lp.height = Integer.parseInt(new DecimalFormat("0").format(width * 0.22));
        // setLayoutParams re-applies the changed size and requests a new layout of the view.
        holdView.fl_item_img.setLayoutParams(lp);
        // displayImage comes from BaseImgGroupAdapter and loads the breviary image into the
        // resized view.
        displayImage(bean.getBreviary(), holdView.fl_item_img, context);

        //营业状态
        holdView.fl_item_state.setText(bean.getBusiness());
        //是否预点菜
        holdView.yu_online.setVisibility(bean.getIsonline().equals("2") == true ? View.VISIBLE : View.GONE);
        // 商家是否是推荐商家
        if (bean.getRecomment().equals("1")) {
            // Recommended merchants (recomment equal to "1") get a compact row: only the recommend
            // badge is turned on, while distance, state, activity text and the other badges are
            // hidden. getRecomment must not be null, since equals is called on it.
            holdView.recomment.setVisibility(View.VISIBLE);
            holdView.wifi_yy.setVisibility(View.GONE);
            holdView.ms_new.setVisibility(View.GONE);
            holdView.fl_item_distance.setVisibility(View.GONE);
            holdView.fl_item_state.setVisibility(View.GONE);
            holdView.fl_item_address2.setVisibility(View.GONE);
            holdView.bargin.setVisibility(View.GONE);
        } else {
            // Ordinary merchants: wifi_yy shows for the values "1" or "2", ms_new for any isforce
            // other than "0", and the activity line only for non-empty text. Each getter here is
            // dereferenced, so a null field throws NullPointerException.
            holdView.recomment.setVisibility(View.GONE);
            holdView.wifi_yy.setVisibility(bean.getWifi_yy().equals("1") || bean.getWifi_yy().equals("2") ? View.VISIBLE
                    : View.GONE);
            holdView.ms_new.setVisibility(bean.getIsforce().equals("0") ? View.GONE : View.VISIBLE);
            holdView.fl_item_state.setVisibility(View.VISIBLE);
            holdView.fl_item_address2.setText(bean.getGrade_activity());
            holdView.fl_item_address2.setVisibility(bean.getGrade_activity().equals("") ? View.GONE : View.VISIBLE);
            String distance = bean.getDistance();
            holdView.fl_item_distance.setText(Utils.getLocation(distance));
            // INVISIBLE rather than GONE for an empty distance keeps its space in the layout, so
            // neighbouring views do not shift.
            holdView.fl_item_distance.setVisibility(bean.getDistance().equals("") ? View.INVISIBLE : View.VISIBLE);
            holdView.bargin.setVisibility(bean.getIs_bargin().equals("1") ? View.VISIBLE : View.GONE);
        }
        // These five calls run after both branches and override them, so the recommend badge,
        // wifi_yy, ms_new, the activity line and bargin end up hidden on every row. Only distance
        // and state keep the visibility the branch chose.
        holdView.recomment.setVisibility(View.GONE);
        holdView.wifi_yy.setVisibility(View.GONE);
        holdView.ms_new.setVisibility(View.GONE);
        holdView.fl_item_address2.setVisibility(View.GONE);
        holdView.bargin.setVisibility(View.GONE);

        // Each of the four promotion labels follows one rule: hidden when StringUtils.isTrimEmpty
        // reports its text blank, otherwise filled and shown. Both branches set visibility, so a
        // recycled row does not keep a label from a previous merchant.
        if (StringUtils.isTrimEmpty(bean.getSeller_coupon())) {
            holdView.fl_item_coupon.setVisibility(View.GONE);
        } else {
            holdView.fl_item_coupon.setText(bean.getSeller_coupon());
            holdView.fl_item_coupon.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isTrimEmpty(bean.getSeller_bar())) {
            holdView.fl_item_bar.setVisibility(View.GONE);
        } else {
            holdView.fl_item_bar.setText(bean.getSeller_bar());
            holdView.fl_item_bar.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isTrimEmpty(bean.getNewActivity())) {
            holdView.fl_item_rebate_percentages.setVisibility(View.GONE);
        } else {
            holdView.fl_item_rebate_percentages.setText(bean.getNewActivity());
            holdView.fl_item_rebate_percentages.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isTrimEmpty(bean.getReduction())) {
            holdView.fl_item_reduction.setVisibility(View.GONE);
        } else {
            holdView.fl_item_reduction.setText(bean.getReduction());
            holdView.fl_item_reduction.setVisibility(View.VISIBLE);
        }
        // The listener sits on the whole row container. A tap packs the seller id under
        // "seller_id" and asks the host activity's ctrler to open BusinessDetailActivity.
        holdView.list_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();  //携带商家的id 跳转到下一个界面的条件
                b.putString("seller_id", bean.getSellerid());
                // Only BaseFramActivity and OtherActivity hosts navigate; any other Activity
                // ignores the tap. The (Activity) cast is evaluated before instanceof, so a
                // non-Activity context throws ClassCastException on click.
                if ((Activity) context instanceof BaseFramActivity) {
                    ((BaseFramActivity) context).ctrler.jumpToActivity(BusinessDetailActivity.class, b, false);
                } else if ((Activity) context instanceof OtherActivity) {
                    ((OtherActivity) context).ctrler.jumpToActivity(BusinessDetailActivity.class, b, false);
                }
            }
        });
        return convertView;
    }


    /**
     * Child views cached after the first inflate. The four LeftIconTextView fields are the
     * promotion labels filled from the coupon, bar, newActivity and reduction text.
     */
    class HoldView {
        ImageView fl_item_img;      //商家图片
        TextView  fl_item_name;    //商家名称
        TextView  fl_item_distance;  //展示距离
        TextView fl_item_state;      //商家营业状态
        TextView fl_item_address2;    //商家的优惠活动
        LinearLayout list_item;      //点击后需要跳转到下一个界面
        /**
         * Set from isforce in the ordinary branch, then hidden again by the calls after the
         * branches.
         */
        ImageView ms_new;
        ImageView wifi_yy;         //表示商家是否是网约餐厅
        ImageView recomment;       //表示是否是推荐商家
        /**
         * Visible only when isonline equals "2"; no later call overrides it.
         */
        ImageView yu_online;
        /**
         * Driven by is_bargin equal to "1".
         */
        TextView bargin;

        LeftIconTextView fl_item_reduction;
        LeftIconTextView fl_item_coupon;
        LeftIconTextView fl_item_rebate_percentages;
        LeftIconTextView fl_item_bar;

    }

    /**
     * 根据屏幕密度由px的单位转成dp
     *
     * @param context
     * @param pxValue
     * @return
     */
    public static int Dp2Px(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Divides by density and adds 0.5 so the int cast rounds to nearest. With density 3.0, 100
        // gives 33.33 + 0.5 → 33, and 50 gives 16.67 + 0.5 → 17.
        return (int) (pxValue / scale + 0.5f);
    }

}
