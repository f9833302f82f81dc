package com.norvarex.consumer.view.activity.xmk.presenters;

import com.norvarex.consumer.xmk.base.presenter.BasePresenter;

/**
 * 提现
 */
public abstract class XMKWithDrawPresenter extends BasePresenter {
}
