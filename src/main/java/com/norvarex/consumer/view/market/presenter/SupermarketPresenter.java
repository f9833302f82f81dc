/*
 * Paging presenter contract over ProductBean items: refresh (optionally with a loader) or load the
 * next page for a given cid, and request a product count.
 */
package com.norvarex.consumer.view.market.presenter;

import com.norvarex.consumer.view.market.bean.ProductBean;
import com.norvarex.consumer.xmk.base.presenter.BasePagingPresenter;

public abstract class SupermarketPresenter extends
        BasePagingPresenter<ProductBean> {

    public abstract void getNewestData(int cid, boolean showLoading);

    public abstract void getNextPageData(int cid);

    public abstract void requestProductNum();

}
