/*
 * View contract that receives product groups, a product count, and calls to stop refresh and
 * load-more, like SupermarketView but without a first-page model.
 */
package com.norvarex.consumer.view.market.view;

import com.norvarex.consumer.view.market.bean.ProductBean;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.view.BaseView;

public interface TradeProductsView extends BaseView {
    void setData(Group<ProductBean> productBeans);

    void updateProductNum(int num);

    void stopLoadMore();

    void stopRefresh();
}
