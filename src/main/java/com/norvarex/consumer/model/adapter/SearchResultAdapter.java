/*
 * Binds SearchBean items to rows of search_result_list_item, showing each item's name and, only
 * when the adapter was built with showCount true, its result count. The list goes to
 * BaseGroupAdapter through setGroup, and getView reads each item back with getItem. Recycled rows
 * are reused through a ViewHolder kept in the row's tag.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.xmk.base.adapter.BaseGroupAdapter;
import com.norvarex.consumer.model.bean.SearchBean;

import java.util.List;

/**
 * Rows of the search screen: keyword suggestions with their result counts, or past searches
 * (keyword only).
 */
public class SearchResultAdapter extends BaseGroupAdapter<SearchBean> {
    /**
     * true for suggestions (the count is shown), false for search history.
     */
    private boolean showCount;

    public SearchResultAdapter(Context context, List<SearchBean> list, boolean showCount) {
        super(context);
        setGroup(list);
        this.showCount = showCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so the row is inflated and its two
        // TextViews are looked up once and stored in the tag; later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_result_list_item, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.text);
            holder.tvCount = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SearchBean bean = getItem(position);
        holder.tvName.setText(bean.getName());
        // showCount is fixed for the adapter's lifetime, so every row of one list takes the same
        // branch.
        if (showCount) {
            // For example a count of 12 shows as "约12个结果".
            holder.tvCount.setText("约" + bean.getCount() + "个结果");
            holder.tvCount.setVisibility(View.VISIBLE);
        } else {
            holder.tvCount.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the row's name and count views from inflation onward, so a recycled row can be rebound
     * directly.
     */
    static class ViewHolder {
        TextView tvName;
        TextView tvCount;
    }
}
