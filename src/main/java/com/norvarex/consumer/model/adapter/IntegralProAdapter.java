/*
 * Lists exchangeable products as SingleView rows built from a caller-owned list of
 * IntegralConvertBean. setIntegral stores a points threshold and triggers a redraw. getView uses
 * that threshold to decide whether each row is clickable. getItem and getItemId return null and 0,
 * so callers must read beans from their own list.
 */
package com.norvarex.consumer.model.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norvarex.consumer.model.bean.IntegralConvertBean;
import com.norvarex.consumer.view.widget.SingleView;

import java.util.ArrayList;

/**
 * 积分兑换商品适配器
 * 
 * 
 */
public class IntegralProAdapter extends BaseAdapter {

    private ArrayList<IntegralConvertBean> mGroups;
    private Activity mActivity;
    /**
     * Stays 0.0 until setIntegral is called; at 0.0 every bean with a non-negative integral is
     * clickable.
     */
    private double mIntegral;

    /**
     * 积分兑换商品适配器
     * 
     * @param activity
     * @param groups
     */
    public IntegralProAdapter(Activity activity, ArrayList<IntegralConvertBean> groups) {
        this.mActivity = activity;
        this.mGroups = groups;
    }

    public void setIntegral(double integral) {
        this.mIntegral = integral;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * status=0为已售罄.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new SingleView is built on every call and convertView is ignored, so check state and
        // clickability come only from the bean and mIntegral.
        SingleView singleView = new SingleView(mActivity);
        IntegralConvertBean bean = mGroups.get(position);
        // Name, points value and the exchange suffix are joined with no separator; status "0" then
        // appends the sold-out note.
        String title = bean.getPname() + bean.getIntegral() + "积分兑换";
        if ("0".equals(bean.getStatus())) {
            title += "(已售罄)";
        }
        singleView.setTitle(title);
        singleView.setIntegral(bean.getIntegral());
        if (bean.isCheck()) {
            singleView.setChecked(true);
        } else {
            singleView.setChecked(false);
        }
        // Clickable when the bean's integral is at least mIntegral, equal values included. With
        // mIntegral 150, a 200-point bean is clickable and a 100-point one is not.
        if (bean.getIntegral() >= mIntegral) {
            singleView.setClickable(true);
        } else {
            singleView.setClickable(false);
        }
        return singleView;
    }
}
