package com.norvarex.consumer.model.adapter;

import android.content.Context;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.AreaSelectionBean;

import java.util.List;

/**
 * Areas of a city sorted by first letter; the first area of each letter shows the letter above it.
 */
public class AreaSelectionAdapter extends SortGroupMemberAdapter {

    public AreaSelectionAdapter(Context context, List<AreaSelectionBean> list) {
        super(context, list, R.layout.area_selection_item);
    }
}
