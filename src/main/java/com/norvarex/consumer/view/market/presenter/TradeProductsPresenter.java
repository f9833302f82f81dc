/*
 * Paging presenter contract, built on BasePHPPagingPresenter, over ProductBean items: refresh,
 * load the next page, and request a product count.
 */
package com.norvarex.consumer.view.market.presenter;

import com.norvarex.consumer.view.market.bean.ProductBean;
import com.norvarex.consumer.xmk.base.presenter.BasePHPPagingPresenter;

public abstract class TradeProductsPresenter extends
        BasePHPPagingPresenter<ProductBean> {

    public abstract void getNewestProducts();

    public abstract void getNextPageProducts();

    public abstract void requestProductNum();

}
