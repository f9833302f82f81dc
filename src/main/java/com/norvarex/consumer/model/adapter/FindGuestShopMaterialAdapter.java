/*
 * Shows one checkbox row per material and records each row's checked state in a static map keyed
 * by position. The map is shared by every instance and is exposed through the static getIsSelected
 * and setIsSelected. Constructing a new adapter replaces the map, which drops all earlier
 * selections.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.viewmodel.FindGuestShopDetailViewModel;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;

import java.util.HashMap;

public class FindGuestShopMaterialAdapter extends BaseImgGroupAdapter<FindGuestShopDetailViewModel.Materials> {
    private Context mContext;
    private static HashMap<Integer, Boolean> isSelected;

    public FindGuestShopMaterialAdapter(Context context) {
        super(context);
        this.mContext = context;
        isSelected = new HashMap<Integer, Boolean>();
        initDate();
    }

    /**
     * Seeds false for each item already in group when the adapter is built. Items added later have
     * no entry until their box changes.
     */
    private void initDate() {
        if (group != null) {
            for (int i = 0; i < group.size(); i++) {
                getIsSelected().put(i, false);
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FindGuestShopDetailViewModel.Materials bean = this.getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fdshop_material, null);
            holder.fgshop_points_points = (TextView) convertView.findViewById(R.id.fgshop_points_points);
            holder.fdshop_material_ck = (CheckBox) convertView.findViewById(R.id.fdshop_material_ck);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The listener is attached before setChecked because setChecked fires the current
        // listener. Attaching this row's listener first makes that call store the same value under
        // this position, rather than under the position the recycled view showed last.
        holder.fdshop_material_ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Store the box's actual state so a recycled view's setChecked doesn't flip this row
                getIsSelected().put(position, isChecked);
                setIsSelected(isSelected);
            }
        });
        // A position with no map entry is shown unchecked.
        holder.fdshop_material_ck.setChecked(Boolean.TRUE.equals(getIsSelected().get(position)));
        holder.fgshop_points_points.setText(bean.getName());
        return convertView;
    }

    private class ViewHolder {
        TextView fgshop_points_points;
        CheckBox fdshop_material_ck;
    }

    /**
     * Returns the live static map, so entries changed by a caller are seen by getView and by every
     * adapter instance.
     */
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        FindGuestShopMaterialAdapter.isSelected = isSelected;
    }
}
