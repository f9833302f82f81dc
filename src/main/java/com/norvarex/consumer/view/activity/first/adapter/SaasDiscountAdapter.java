package com.norvarex.consumer.view.activity.first.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.norvarex.consumer.R;

/**
 * The per-package discount lines on the SaaS purchase screen. The row layout is the caller's and
 * must hold a TextView with id discount_tv.
 */
public class SaasDiscountAdapter extends ArrayAdapter<String> {

    public SaasDiscountAdapter(Context context, int resource) {
        super(context, resource, R.id.discount_tv);
    }
}
