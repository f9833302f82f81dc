/*
 * Lists Citys items, each row showing the city title and, above the first city of each first
 * letter, that letter in upper case. getView decides whether a row opens a letter group by asking
 * getPositionForSection for the first index with the same letter, so a header appears once per
 * letter only if each letter's cities sit together in the list. updateListView swaps the backing
 * list and refreshes the view. The protected constructor lets a subclass supply its own row
 * layout, which must also hold catalog and title TextViews.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.Citys;

import java.util.List;

/**
 * Cities sorted by first letter for the region setting screen; the first city of each letter
 * shows the letter above it.
 */
public class SortGroupMemberAdapter extends BaseAdapter {
    private Context mContext;
    private List<? extends Citys> list;
    /**
     * Row layout inflated in getView; it must contain TextViews with ids catalog and title.
     */
    private int layout;

    /**
     * The list is kept by reference and must already be sorted by first letter.
     */
    public SortGroupMemberAdapter(Context context, List<Citys> list) {
        this(context, list, R.layout.xiangmike_regional_setting_item);
    }

    protected SortGroupMemberAdapter(Context context, List<? extends Citys> list, int layout) {
        this.mContext = context;
        this.list = list;
        this.layout = layout;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void updateListView(List<Citys> list) {
        // Only the reference is replaced; notifyDataSetChanged then makes the ListView call
        // getCount and getView again against the new list.
        this.list = list;
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(mContext).inflate(layout, null);
            holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Citys city = list.get(position);
        // For example, with letters A, B, B at positions 0 to 2, getPositionForSection('B')
        // returns 1, so row 1 shows "B" and row 2 hides it. A null or empty letter never gets a
        // header, and each bind scans the list from the start up to this row's letter.
        String letter = city.getFirstLetter();
        // The letter header shows only on the first city of its letter.
        if (letter != null && letter.length() > 0
                && position == getPositionForSection(letter.toUpperCase().charAt(0))) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(letter.toUpperCase());
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(city.getTitle());
        return convertView;
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置, -1 when no city has it.
     */
    public int getPositionForSection(int section) {
        // Compares the upper-cased first character of each city's letter with section as a char
        // code, so 'B' (66) matches "b" or "B", while a lower-case argument such as 'b' (98) never
        // matches.
        for (int i = 0; i < getCount(); i++) {
            String letter = list.get(i).getFirstLetter();
            if (letter != null && letter.length() > 0
                    && letter.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        // Reached when the list is empty or no city's letter starts with section.
        return -1;
    }

    /**
     * Holds the letter header and title views of one row.
     */
    static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }
}
