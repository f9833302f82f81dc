package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.MenuItemBean;
import com.norvarex.consumer.view.activity.OrderFoodAcitivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Left column of the ordering screen: one row per dish category. Each row carries its section
 * number in section_tv, and the row at OrderFoodAcitivity.mark is highlighted.
 */
public class SideMenuAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The first dish of each section, in list order.
     */
    private List<MenuItemBean> sections = new ArrayList<MenuItemBean>();

    /**
     * menuList must be grouped by section; a new row starts wherever the section changes.
     */
    public SideMenuAdapter(Context context, List<MenuItemBean> menuList) {
        this.mContext = context;
        for (int i = 0; i < menuList.size(); i++) {
            MenuItemBean bean = menuList.get(i);
            if (i == 0 || bean.getMenuSection() != menuList.get(i - 1).getMenuSection()) {
                sections.add(bean);
            }
        }
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public Object getItem(int position) {
        return sections.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_side_menu_item, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.catalog);
            holder.tvSection = (TextView) convertView.findViewById(R.id.section_tv);
            holder.ivPitch = (ImageView) convertView.findViewById(R.id.iv_pitch);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MenuItemBean bean = sections.get(position);
        holder.tvName.setText(bean.getClassName());
        holder.tvSection.setText(String.valueOf(bean.getMenuSection()));
        // Both branches set the look, since a recycled row may carry another row's highlight.
        if (OrderFoodAcitivity.mark == position) {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.ivPitch.setVisibility(View.VISIBLE);
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.color_bg));
            holder.ivPitch.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvSection;
        ImageView ivPitch;
    }
}
