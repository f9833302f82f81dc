/*
 * Binds RecommendGoodBean fields straight into a cell: bigpic as the picture, foodname, cprice as
 * the current price and oprice as the struck-through original price. The group is supplied through
 * the base class. Cells are reused via the ViewHolder in the tag, and the picture goes through the
 * base adapter's image loader.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.RecommendGoodBean;
import com.norvarex.consumer.xmk.base.adapter.BaseGroupAdapter;

/**
 * 推荐菜: the seller's recommended dishes in a horizontal strip, with picture, name, current price
 * and struck-through original price.
 */
public class RecommendAdapter extends BaseGroupAdapter<RecommendGoodBean> {

    public RecommendAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_recommend, null);
            holder = new ViewHolder();
            holder.ivFood = (ImageView) convertView.findViewById(R.id.image_view);
            holder.tvName = (TextView) convertView.findViewById(R.id.text);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.price_tv);
            holder.tvOriginalPrice = (TextView) convertView.findViewById(R.id.original_price_tv);
            // Strike-through is added to the paint flags the view already has.
            holder.tvOriginalPrice.getPaint().setFlags(
                    holder.tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // The strike flag is set only when the cell is inflated; reused cells keep it in their
            // paint, so binding need not set it again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RecommendGoodBean bean = getItem(position);
        holder.tvName.setText(bean.foodname);
        // For example, a cprice of 28 shows as "￥28".
        holder.tvPrice.setText("￥" + bean.cprice);
        holder.tvOriginalPrice.setText("￥" + bean.oprice);
        // Runs on every bind, so a recycled cell loads this dish's picture.
        mImageLoader.loadIntoDefaultError(mContext, bean.bigpic, holder.ivFood);
        return convertView;
    }

    class ViewHolder {
        ImageView ivFood;
        TextView tvName;
        TextView tvPrice;
        TextView tvOriginalPrice;
    }
}
