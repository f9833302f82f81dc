/*
 * Marker view contract that extends BaseView and adds no methods.
 */
package com.norvarex.consumer.view.market.view;

import com.norvarex.consumer.xmk.base.view.BaseView;

public interface AddToShopCarView extends BaseView{
}
