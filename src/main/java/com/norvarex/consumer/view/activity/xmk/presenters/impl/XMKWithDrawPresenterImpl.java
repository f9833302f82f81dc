/*
 * Withdraw presenter that only keeps the view passed to its constructor; initData and onResume are
 * empty, so it sends no requests and changes no state.
 */
package com.norvarex.consumer.view.activity.xmk.presenters.impl;

import android.os.Bundle;

import com.norvarex.consumer.view.activity.xmk.presenters.XMKWithDrawPresenter;
import com.norvarex.consumer.view.activity.xmk.views.XMKWithDrawView;

public class XMKWithDrawPresenterImpl extends XMKWithDrawPresenter {
    private XMKWithDrawView mXMKWithDrawView;

    public XMKWithDrawPresenterImpl(XMKWithDrawView xmkWithDrawView) {
        mXMKWithDrawView = xmkWithDrawView;
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void onResume() {

    }

}
