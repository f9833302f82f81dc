/*
 * Abstract presenter with one no-argument subsimtInfo call, so the data to submit must come from
 * the implementation.
 */
package com.norvarex.consumer.view.activity.xmk.presenters;

import com.norvarex.consumer.xmk.base.presenter.BasePresenter;

public abstract class XMKCompletInfoPresenter extends BasePresenter{


    public abstract void subsimtInfo();
}
