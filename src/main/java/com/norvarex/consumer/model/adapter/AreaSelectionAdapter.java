package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.AreaSelectionBean;

import java.util.List;

/**
 * Areas of a city sorted by first letter; the first area of each letter shows the letter above it.
 */
public class AreaSelectionAdapter extends BaseAdapter {
    private Context mContext;
    private List<AreaSelectionBean> list;

    /**
     * The list is kept by reference and must already be sorted by first letter.
     */
    public AreaSelectionAdapter(Context context, List<AreaSelectionBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.area_selection_item, null);
            holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AreaSelectionBean bean = list.get(position);
        String letter = bean.getFirstLetter();
        // The letter header shows only on the first area of its letter.
        if (letter != null && letter.length() > 0
                && position == getPositionForSection(letter.toUpperCase().charAt(0))) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(letter.toUpperCase());
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(bean.getTitle());
        return convertView;
    }

    /**
     * The index of the first area whose first letter (upper-cased) is this char code, or -1.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String letter = list.get(i).getFirstLetter();
            if (letter != null && letter.length() > 0
                    && letter.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }
}
