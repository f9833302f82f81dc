/*
 * Adds no methods; it is a BaseView under a distinct type name.
 */
package com.norvarex.consumer.view.activity.xmk.views;

import com.norvarex.consumer.xmk.base.view.BaseView;

public interface XMKWithDrawView extends BaseView {
}
