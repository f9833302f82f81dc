package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.norvarex.consumer.R;

/**
 * The seller's activity/score rules on the business detail page, one text line per rule. The row
 * layout is the caller's and must hold a TextView with id text.
 */
public class ScoreAdapter extends ArrayAdapter<String> {

    public ScoreAdapter(Context context, int resource) {
        super(context, resource, R.id.text);
    }
}
