/*
 * View contract for a paged product screen: updateFirstPage takes the whole SupermarketViewModel,
 * while updateNextPage takes only the product group from a later page. It also receives a product
 * count and has hooks to stop refresh and load-more.
 */
package com.norvarex.consumer.view.market.view;

import com.norvarex.consumer.view.market.bean.ProductBean;
import com.norvarex.consumer.view.market.viewmodel.SupermarketViewModel;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.view.BaseView;

public interface SupermarketView extends BaseView{
    void updateFirstPage(SupermarketViewModel supermarketViewModel);

    void updateNextPage(Group<ProductBean> productBeans);

    void updateProductNum(int num);

    void stopLoadMore();

    void stopRefresh();
}
