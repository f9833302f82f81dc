package com.norvarex.consumer.view.activity.first.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.norvarex.consumer.R;

/**
 * The seller's coupons on the business detail page, one text line per coupon. The row layout is
 * the caller's and must hold a TextView with id coupon_tv.
 */
public class CouPonAdapter extends ArrayAdapter<String> {

    public CouPonAdapter(Context context, int resource) {
        super(context, resource, R.id.coupon_tv);
    }
}
