/*
 * Abstract presenter contract that adds a single required withDrawData operation to BasePresenter.
 */
package com.norvarex.consumer.view.activity.xmk.presenters;

import com.norvarex.consumer.xmk.base.presenter.BasePresenter;

public abstract  class XMKWithdraawalPresenter extends BasePresenter {
    public abstract void withDrawData();
}
