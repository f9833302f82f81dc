/*
 * Draws a vertical timeline of logistics entries, each row showing text and time beside a dot
 * joined by top and bottom divider lines. Dot sizes come from dimension resources read once in the
 * constructor. The row's position alone decides which dot and which dividers show.
 */
package com.norvarex.consumer.view.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.xmk.base.ui.CircleTextView;
import com.norvarex.consumer.view.market.viewmodel.SeeLogisticsViewModel;
import com.norvarex.consumer.xmk.base.adapter.BaseGroupAdapter;

/**
 * 物流信息
 */
public class SeeLogisticsAdapter extends BaseGroupAdapter<SeeLogisticsViewModel> {
    /**
     * Each layout params object is created once and shared by every row's dot of that colour.
     */
    private final FrameLayout.LayoutParams mYellowPointParams;
    private final FrameLayout.LayoutParams mGreyPointParams;

    public SeeLogisticsAdapter(Context context) {
        super(context);
        int yellow_point_size = context.getResources().getDimensionPixelSize(R.dimen.list_view_yellow_point_size);
        int grey_point_size = context.getResources().getDimensionPixelSize(R.dimen.list_view_grey_point_size);
        mYellowPointParams = new FrameLayout.LayoutParams(yellow_point_size,yellow_point_size);
        mGreyPointParams = new FrameLayout.LayoutParams(grey_point_size,grey_point_size);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_see_logistics, null);
            holder = new ViewHolder();
            holder.topDivider = convertView.findViewById(R.id.top_divider);
            holder.bottomDivider = convertView.findViewById(R.id.bottom_divider);
            holder.yellowPointTV = (CircleTextView) convertView.findViewById(R.id.yellow_point_tv);
            // Colours and sizes are set only when a row is inflated, because recycled rows keep
            // them.
            holder.yellowPointTV.setBackgroundColor(mContext.getResources().getColor(R.color.yellow_xmk));
            holder.yellowPointTV.setLayoutParams(mYellowPointParams);
            holder.greyPointTV = (CircleTextView) convertView.findViewById(R.id.grey_point_tv);
            holder.greyPointTV.setBackgroundColor(mContext.getResources().getColor(R.color.divider));
            holder.greyPointTV.setLayoutParams(mGreyPointParams);
            holder.textTV = (TextView) convertView.findViewById(R.id.text_tv);
            holder.timeTV = (TextView) convertView.findViewById(R.id.time_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The first entry gets the yellow dot and no line above it; every later entry gets a grey
        // dot with a line above. With three entries, row 0 is yellow with no top line, and rows 1
        // and 2 are grey with top lines.
        if(i == 0){
            holder.yellowPointTV.setVisibility(View.VISIBLE);
            holder.greyPointTV.setVisibility(View.GONE);
            holder.topDivider.setVisibility(View.GONE);
        }else{
            holder.yellowPointTV.setVisibility(View.GONE);
            holder.greyPointTV.setVisibility(View.VISIBLE);
            holder.topDivider.setVisibility(View.VISIBLE);
        }

        // The bottom divider is reset to visible first, because a recycled row may have been the
        // last one before.
        holder.bottomDivider.setVisibility(View.VISIBLE);
        // The last row drops its bottom line, so a one-entry list shows a yellow dot with no lines
        // at all.
        if(i == getCount() -1){
            holder.bottomDivider.setVisibility(View.GONE);
        }

        SeeLogisticsViewModel seeLogisticsViewModel = getItem(i);
        holder.textTV.setText(seeLogisticsViewModel.getContext());
        holder.timeTV.setText(seeLogisticsViewModel.getTime());

        return convertView;
    }

    class ViewHolder {
        View topDivider;
        CircleTextView yellowPointTV;
        CircleTextView greyPointTV;
        View bottomDivider;
        TextView textTV;
        TextView timeTV;
    }
}
