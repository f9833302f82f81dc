/*
 * Fills the rows of an instalment activity list with a poster, name, participant count, deadline
 * and status badge, recycling row views through a ViewHolder. Row backgrounds alternate by
 * position parity, and the status value picks the badge text and background.
 */
package com.norvarex.consumer.view.activity.xmk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.viewmodel.FindGuestStageActiveViewModel;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;
import com.norvarex.consumer.xmk.utils.StringUtils;

/**
 * Description: 分期活动列表
 */
public class FindGuestStageActiveAdapter extends BaseImgGroupAdapter<FindGuestStageActiveViewModel> {

    private Context mContext;

    public FindGuestStageActiveAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_findguest_stage_active, null);
            holder.item_fg_stage_act_iv = (ImageView) convertView.findViewById(R.id.item_fg_stage_act_iv);
            holder.item_fg_stage_act_name = (TextView) convertView.findViewById(R.id.item_fg_stage_act_name);
            holder.item_fg_stage_act_people = (TextView) convertView.findViewById(R.id.item_fg_stage_act_people);
            holder.item_fg_stage_act_time = (TextView) convertView.findViewById(R.id.item_fg_stage_act_time);
            holder.item_fg_stage_act_sta = (TextView) convertView.findViewById(R.id.item_fg_stage_act_sta);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Even positions are white and odd positions use findguest_item_shop_libg; for example
        // position 3 gives 1 and so the tinted colour.
        int x = position % 2;
        if (x == 0) {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.findguest_item_shop_libg));
        }
        FindGuestStageActiveViewModel findGuestStageActiveViewModel = getItem(position);
        displayImage(findGuestStageActiveViewModel.getActivity_poster(),holder.item_fg_stage_act_iv,mContext);
        holder.item_fg_stage_act_name.setText(findGuestStageActiveViewModel.getActivityname());
        String number = findGuestStageActiveViewModel.getParticipator_num();
        // A blank participant count is shown as 0.
        if (StringUtils.isTrimEmpty(number)){
            number = "0";
        }
        holder.item_fg_stage_act_people.setText("报名参与：" + number + "人");
        holder.item_fg_stage_act_time.setText("活动时间：" + findGuestStageActiveViewModel.getRegistration_deadline());
        // Visibility is reset here because a recycled row may come from a status 3 item, which
        // hides the time.
        holder.item_fg_stage_act_time.setVisibility(View.VISIBLE);
        // Status 1 means signing up and status 2 means in progress, each with its own badge
        // background. Status 3 means ended and also hides the time.
        switch (findGuestStageActiveViewModel.getStatus()){
            case 1:
                holder.item_fg_stage_act_sta.setText("报名中");
                holder.item_fg_stage_act_sta.setBackgroundResource(R.drawable.stage_active_status_bg);
                break;
            case 2:
                holder.item_fg_stage_act_sta.setText("活动中");
                holder.item_fg_stage_act_sta.setBackgroundResource(R.drawable.stage_active_status_on);
                break;
            case 3:
                holder.item_fg_stage_act_sta.setText("已结束");
                holder.item_fg_stage_act_sta.setBackgroundResource(R.drawable.stage_active_status_off);
                holder.item_fg_stage_act_time.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView item_fg_stage_act_iv;
        TextView item_fg_stage_act_name;
        TextView item_fg_stage_act_people;
        TextView item_fg_stage_act_time;
        TextView item_fg_stage_act_sta;
    }
}
