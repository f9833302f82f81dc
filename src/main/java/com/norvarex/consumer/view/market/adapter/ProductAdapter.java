/*
 * Binds ProductBean items into product rows with image, name, struck-through original price, sale
 * price and an add-to-cart button. Taps on the button and the row are sent to the hosting context
 * only if it implements ProductListView. TradeProductsActivity uses this to add items to the cart
 * or open product details.
 */
package com.norvarex.consumer.view.market.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.market.bean.ProductBean;
import com.norvarex.consumer.view.market.view.ProductListView;
import com.norvarex.consumer.view.widget.CustomThreeFourthsImage;
import com.norvarex.consumer.xmk.base.adapter.BaseGroupAdapter;

/**
 * 商品列表适配器
 */
public class ProductAdapter extends BaseGroupAdapter<ProductBean> {


    public ProductAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_market_product, null);
            holder.productImageIV = (CustomThreeFourthsImage)convertView.findViewById(R.id.product_image_iv);
            holder.titleTV = (TextView)convertView.findViewById(R.id.title_tv);
            holder.originalPriceTV = (TextView)convertView.findViewById(R.id.original_price_tv);
            // Strike-through is applied once, when the row is created; recycled rows keep the
            // paint flag, so rebinding need not repeat it.
            holder.originalPriceTV.getPaint().setFlags(holder.originalPriceTV.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//设置中间横线
            holder.saleTV = (TextView)convertView.findViewById(R.id.sale_tv);
            holder.addShopcarIV = (ImageView)convertView.findViewById(R.id.add_shopcar_iv);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        final ProductBean bean = getItem(i);
        // The default-error image variant is used, so a failed or missing URL still shows a
        // placeholder.
        mImageLoader.loadIntoDefaultError(mContext, bean.getImageUrl(), holder.productImageIV);
        holder.titleTV.setText(bean.getName());
        holder.originalPriceTV.setText(bean.toOriginalPrice());
        holder.saleTV.setText(bean.toSalePrice());
        // Both listeners are replaced on every bind so that a recycled row acts on its current
        // bean, not the one it showed before.
        holder.addShopcarIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the adapter was built with a context that is not a ProductListView, the tap
                // does nothing.
                if(mContext instanceof ProductListView){
                    ((ProductListView)mContext).addToShopCar(bean,v);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mContext instanceof ProductListView){
                    ((ProductListView)mContext).productItemClick(bean);
                }
            }
        });
        // A focusable child inside a ListView row stops the row itself from getting item clicks,
        // so the cart button is made non-focusable.
        holder.addShopcarIV.setFocusable(false);
        return convertView;
    }

    class ViewHolder{
        CustomThreeFourthsImage productImageIV;//图片
        TextView titleTV;//商品标题
        TextView originalPriceTV;//原价
        TextView saleTV;//现价
        ImageView addShopcarIV;//添加到购物车

    }
}
