/*
 * Listener with two callbacks, each given the affected ShopCarBean.
 */
package com.norvarex.consumer.network.dataresolve;

import com.norvarex.consumer.model.bean.ShopCarBean;

/** 合作商商品列表刷新接口 */
public interface FreshMoneyInter {

	void moneyChanged(ShopCarBean carBean);
	void deleteWare(ShopCarBean carBean);
}
