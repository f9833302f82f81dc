/*
 * View contract for product items: one callback for a tapped ProductBean and one for adding a
 * product to the cart, which also passes an Android View.
 */
package com.norvarex.consumer.view.market.view;

import android.view.View;

import com.norvarex.consumer.view.market.bean.ProductBean;
import com.norvarex.consumer.xmk.base.view.BaseView;

public interface ProductListView extends BaseView{
    void productItemClick(ProductBean productBean);

    void addToShopCar(ProductBean productBean,View view);
}
