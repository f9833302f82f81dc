/*
 * Empty view contract; it adds nothing beyond what BaseView declares.
 */
package com.norvarex.consumer.view.market.view;

import com.norvarex.consumer.xmk.base.view.BaseView;

public interface IntegralConvertView extends BaseView{
}
