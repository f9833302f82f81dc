/*
 * Calling relieve posts an empty request to the relieve endpoint. On state 100 it shows a
 * confirmation toast and asks the view to close; any other state shows the server's info text.
 */
package com.norvarex.consumer.view.activity.xmk.presenters.impl;

import android.os.Bundle;

import com.norvarex.consumer.view.activity.xmk.presenters.FindGuestRelievePresenter;
import com.norvarex.consumer.view.activity.xmk.views.FindGuestRelieveView;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;

import java.util.HashMap;
import java.util.Map;

public class FindGuestRelievePresenterImpl extends FindGuestRelievePresenter {


    /**
     * Set by the constructor and cleared in onDestroy.
     */
    private FindGuestRelieveView mFindGuestRelieveView;

    public FindGuestRelievePresenterImpl(FindGuestRelieveView findGuestRelieveView){

        mFindGuestRelieveView = findGuestRelieveView;
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFindGuestRelieveView = null;
    }


    @Override
    public void relieve() {

        addSubscription(new AsyncHelper<ResponseBean>().async(new AsyncInterface<ResponseBean>() {

            @Override
            public void onNext(ResponseBean responseByte) {


                // Any state other than 100 shows the server's info text and leaves the screen
                // open.
                switch (responseByte.getState()) {
                    case 100:
                        mFindGuestRelieveView.showToast("成功解除");
                        mFindGuestRelieveView.finishFindGuestRelieve();
                        break;
                    default:
                        mFindGuestRelieveView.showToast(responseByte.getInfo());
                        break;
                }


            }

            // Exceptions from the request produce no message and no change of state.
            @Override
            public void onError(Throwable e) {


            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onBackground(UIHandler<ResponseBean> uiHandler) {

                // The request carries no parameters; an empty map is posted.
                Map<String, Object> params = new HashMap<String, Object>();

                ResponseBean response = XmnHttp.getInstance()
                        .doPost(Api.getRelieveXmer(),params);

                uiHandler.onNext(response);
                uiHandler.onCompleted();
            }
        }));

    }
}
