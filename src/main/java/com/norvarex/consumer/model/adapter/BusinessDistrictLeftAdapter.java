package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.xmk.base.adapter.BaseGroupAdapter;
import com.norvarex.consumer.model.bean.OtherInfoBean;

import java.util.List;

/**
 * First-level column of the two-level district/category popup; the selected row is highlighted.
 */
public class BusinessDistrictLeftAdapter extends BaseGroupAdapter<OtherInfoBean> {
    private boolean flag = false;// 是否是一级目录的标识

    /**
     * 当前选项, -1 highlights none.
     */
    private int selectItem = -1;

    public BusinessDistrictLeftAdapter(Context mContext, List<OtherInfoBean> list, boolean flag) {
        super(mContext);
        setGroup(list);
        this.flag = flag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holdView;
        if (convertView == null) {
            holdView = new HoldView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.first_popup_item_left, null);
            holdView.tvName = (TextView) convertView.findViewById(R.id.text);
            holdView.tvTotal = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        OtherInfoBean odb = getItem(position);
        holdView.tvName.setText(odb.getTradename());
        // First-level-only lists show no totals; the text is cleared so a recycled row keeps none.
        holdView.tvTotal.setText(flag ? "" : odb.getTotal());
        // Every colour is set in both branches, since a recycled row may carry another highlight.
        if (selectItem == position) {
            holdView.tvName.setTextColor(mContext.getResources().getColor(R.color.head_bg));
            holdView.tvTotal.setTextColor(mContext.getResources().getColor(R.color.head_bg));
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            holdView.tvName.setTextColor(mContext.getResources().getColor(R.color.color_3));
            holdView.tvTotal.setTextColor(mContext.getResources().getColor(R.color.color_9));
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.color_bg));
        }
        return convertView;
    }

    /**
     * Takes effect at the next refresh; call notifyDataSetChanged afterwards.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    class HoldView {
        TextView tvName;
        TextView tvTotal;
    }
}
