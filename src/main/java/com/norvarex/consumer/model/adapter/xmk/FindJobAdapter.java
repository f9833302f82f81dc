/*
 * Fills item_find_job rows from EmployeeFindJobViewModel.Job entries: the shop picture is loaded
 * into a CircleImageView through the inherited mImageLoader, and five text fields are copied
 * straight from the bean. Each row is inflated once and its children are cached in a ViewHolder
 * stored as the view tag.
 */
package com.norvarex.consumer.model.adapter.xmk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.CircleImageView;
import com.norvarex.consumer.view.activity.job.viewmodel.EmployeeFindJobViewModel;
import com.norvarex.consumer.xmk.base.adapter.BaseGroupAdapter;

public class FindJobAdapter extends BaseGroupAdapter<EmployeeFindJobViewModel.Job> {

    private Context mContext;

    public FindJobAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row pays for inflation and the lookups; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_find_job, null);
            holder.ivShoppic = (CircleImageView) convertView.findViewById(R.id.tv_shoppic);
            holder.tvNums = (TextView) convertView.findViewById(R.id.tv_nums);
            holder.tvSellername = (TextView) convertView.findViewById(R.id.tv_sellername);
            holder.tvStoresize = (TextView) convertView.findViewById(R.id.tv_storesize);
            holder.tvStationname = (TextView) convertView.findViewById(R.id.tv_stationname);
            holder.tvSalary = (TextView) convertView.findViewById(R.id.tv_salary);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final EmployeeFindJobViewModel.Job bean = getItem(position);
        // The picture goes through the base class's loader with no default drawable argument,
        // unlike the other list adapters here, which pass R.drawable.newload.
        mImageLoader.loadInto(mContext,bean.getShoppic(),holder.ivShoppic);
        // Every text field is rewritten on each bind, so a recycled row never shows the previous
        // job's values.
        holder.tvStationname.setText(bean.getStationname());
        holder.tvNums.setText(bean.getNums());
        holder.tvSalary.setText(bean.getSalary());
        holder.tvSellername.setText(bean.getSellername());
        holder.tvStoresize.setText(bean.getStoresize());
        return convertView;
    }

    private static class ViewHolder {
        CircleImageView ivShoppic;
        TextView tvNums;
        TextView tvSellername;
        TextView tvStoresize;
        TextView tvStationname;
        TextView tvSalary;
    }
}
