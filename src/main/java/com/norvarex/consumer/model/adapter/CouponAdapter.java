/*
 * Binds each CouponBean to a coupon row. setData turns the bean's string fields (face value,
 * spending threshold, name and end date) into display text and converts the type string to a
 * status number. CouponCondition then uses that number to pick the logo, background, text colors
 * and status stamp.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.CouponBean;
import com.norvarex.consumer.model.utils.StringTool;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;

/**
 * 优惠券列表 适配器
 * @className CouponAdapter
 */
public class CouponAdapter extends BaseImgGroupAdapter<CouponBean> {

    private Context context;

    public CouponAdapter(Context context) {
        super(context);
        this.context = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with the parent and false applies the row's own layout params from the XML
            // without attaching the view, since the list attaches it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.coupon_list_item, parent, false);
            viewHolder.ivCouponLogo = (ImageView) convertView.findViewById(R.id.iv_coupon_logo);
            viewHolder.tvCouponDate = (TextView) convertView.findViewById(R.id.tv_coupon_date);
            viewHolder.tvCouponMoney = (TextView) convertView.findViewById(R.id.tv_coupon_money);
            viewHolder.tvCouponName = (TextView) convertView.findViewById(R.id.tv_coupon_name);
            viewHolder.tvCouponRule = (TextView) convertView.findViewById(R.id.tv_coupon_rule);
            viewHolder.llCouponMoney = (LinearLayout) convertView.findViewById(R.id.ll_coupon_money);
            viewHolder.rlCouponMoney = (RelativeLayout) convertView.findViewById(R.id.rl_coupon_money);
            viewHolder.ivCouponOutDate = (ImageView) convertView.findViewById(R.id.iv_coupon_out_date);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setData(position, viewHolder);
        return convertView;
    }

    private void setData(int position, ViewHolder viewHolder) {
        CouponBean couponBean = getItem(position);

        // 是该属性判断优惠券状态type:1可用2已使用3已过期
        int typeInt = 1;
        // An empty type counts as 1, available; otherwise Integer.valueOf must receive "1", "2" or
        // "3", because the result indexes three-entry arrays in CouponCondition, and non-numeric
        // text throws NumberFormatException.
        String type = couponBean.getType();
        if (type.equals("")) {
            typeInt = 1;
        } else {
            typeInt = Integer.valueOf(type);
        }
        String cName = couponBean.getcName();
        String endDate = couponBean.getEndDate();
        String cdId = couponBean.getCdId();
        String cId = couponBean.getcId();
        // 获得券的面值
        String denomination = couponBean.getDenomination();
        // 使用限制(满足）
        String condition = couponBean.getCondition();
        // Fractions are kept: a denomination of 9.9 shows as 9.9, and whole amounts show
        // without a decimal part.
        double moneyValue = StringTool.convertStringToDouble(denomination);
        double conditionValue = StringTool.convertStringToDouble(condition);
        // 设置 券的面值
        viewHolder.tvCouponMoney.setText(StringTool.getDoubleString(moneyValue));

        // A threshold that parses to 0 gets the any-purchase label; otherwise the formatted
        // threshold is placed between 满 and 可用.
        if (conditionValue == 0) {
            viewHolder.tvCouponRule.setText("任意消费可用");
        } else {
            viewHolder.tvCouponRule.setText("满" + StringTool.getDoubleString(conditionValue) + "可用");
        }
        viewHolder.tvCouponName.setText(cName);
        viewHolder.tvCouponDate.setText("有效期至" + endDate);

        CouponCondition(typeInt, viewHolder, couponBean);

    }

    private void CouponCondition(int typeInt, ViewHolder viewHolder, CouponBean couponBean) {

        TextView[] views = {viewHolder.tvCouponName, viewHolder.tvCouponMoney, viewHolder.tvCouponRule};
		/* 已使用（有效期内） 已过期（有效期外） */
        int[] imageViews = {R.drawable.have_use_coupon, R.drawable.out_date_coupon};
        // These arrays are indexed by status minus one: status 1 takes the first, colored entry,
        // and statuses 2 and 3 share the greyed-out entry.
        int[] rlBackgrounds = {R.drawable.my_coupon_background, R.drawable.my_coupon_background_null,
                                      R.drawable.my_coupon_background_null};
        int[] ivLogo = {R.drawable.my_coupon, R.drawable.my_coupon_null, R.drawable.my_coupon_null,};

        viewHolder.ivCouponLogo.setImageResource(ivLogo[typeInt - 1]);
        // Only status 1 keeps the active colors (dark name and rule, white amount); used and
        // expired coupons both turn grey.
        viewHolder.tvCouponName.setTextColor(typeInt <= 1 ?
                                                     context.getResources().getColor(R.color.color_3) :
                                                     context.getResources().getColor(R.color.color_9));

        viewHolder.rlCouponMoney.setBackgroundResource(rlBackgrounds[typeInt - 1]);

        viewHolder.tvCouponMoney.setTextColor(typeInt <= 1 ? context.getResources().getColor(R.color.white) :
                                                      context.getResources().getColor(R.color.color_9));

        viewHolder.tvCouponRule.setTextColor(typeInt <= 1 ?
                                                     context.getResources().getColor(R.color.color_3) :
                                                     context.getResources().getColor(R.color.color_9));

        // Statuses 2 and 3 show a stamp: typeInt 2 picks imageViews[0], the used stamp, and
        // typeInt 3 picks imageViews[1], the expired one.
        if (typeInt > 1) {
            viewHolder.ivCouponOutDate.setVisibility(View.VISIBLE);
            viewHolder.ivCouponOutDate.setImageResource(imageViews[typeInt - 2]);
        } else {
            // INVISIBLE rather than GONE keeps the stamp's space in the layout, and setting it
            // here stops a recycled row from showing a stale stamp.
            viewHolder.ivCouponOutDate.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Caches the row's child views on the row's tag; a holder is created only when a row is first
     * inflated.
     */
    public class ViewHolder {
        private ImageView ivCouponLogo;
        private TextView tvCouponName;
        private LinearLayout llCouponMoney;
        private RelativeLayout rlCouponMoney;
        private TextView tvCouponMoney;
        private TextView tvCouponRule;
        private TextView tvCouponDate;
        private ImageView ivCouponOutDate;
    }
}
