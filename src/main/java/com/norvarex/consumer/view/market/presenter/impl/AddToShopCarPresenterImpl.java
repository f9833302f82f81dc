/*
 * Adds one unit of a product code to the shopping cart and tells the attached view how it went.
 * addToShopCard builds the request on a background task and posts it to the joinCart path. It
 * turns the JSON status into a ResponseBean state: 100 when status is true, or 300 with the
 * server's msg otherwise. It then hands the bean back through the handler to onNext. The only
 * shared state is the view reference, which onDestroy clears, so the success toast is guarded by a
 * null check.
 */
package com.norvarex.consumer.view.market.presenter.impl;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import com.norvarex.consumer.Controller.system.AppManager;
import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.market.presenter.AddToShopCarPresenter;
import com.norvarex.consumer.view.market.view.AddToShopCarView;
import com.norvarex.consumer.xmk.base.UserInfo;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;
import com.norvarex.consumer.xmk.utils.LogUtils;

import java.util.Map;

import org.json.JSONObject;

public class AddToShopCarPresenterImpl extends AddToShopCarPresenter {
    protected static final String TAG = AddToShopCarPresenterImpl.class.getName();
    /**
     * Receives the success toast and any other response messages. It is set in the constructor and
     * becomes null after onDestroy.
     */
    private AddToShopCarView mAddToShopCarView;


    public AddToShopCarPresenterImpl(AddToShopCarView addToShopCarView){
       mAddToShopCarView= addToShopCarView;
    }
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the reference lets a request still in flight finish without showing anything on
        // a destroyed screen. The default branch in onNext then passes null to
        // showCommResponseMsg.
        mAddToShopCarView=null;
    }

    @Override
    public void addToShopCard(final long codeId) {

        addSubscription(new AsyncHelper<ResponseBean>().async(new AsyncInterface<ResponseBean>() {
            @Override
            public void onBackground(UIHandler<ResponseBean> handler) {
                // Each request carries client type 1, the app version name and code, the user's
                // series and session token, and the item's codeId. num is fixed at 1 and isBuy at
                // 0, so every call adds exactly one unit.
                Map<String, Object> params = new ArrayMap<>();
                params.put("clienttype", 1);
                params.put("version", AppManager.getVersionName(XmnConsumerApplication.getApplication()));
                params.put("version_id", AppManager.getVersionCode(XmnConsumerApplication.getApplication()));
                params.put("series", UserInfo.getInstance().getSeries());
                params.put("code", UserInfo.getInstance().getSessionToken());
                params.put("codeId", codeId);
                params.put("num", 1);
                params.put("isBuy", 0);
                // The bean is created before the request. If the POST or the JSON parsing throws,
                // the handler still receives a bean, in whatever state the constructor left it.
                ResponseBean responseBean = new ResponseBean();
                try {
                    String json = XmnHttp.getInstance().doPostString(ServerAddress.getCommonUrl("/fresh/joinCart.html"),
                            params, 0L);
                    // The raw reply is logged before parsing, so a body that fails to parse can
                    // still be seen in the log.
                    LogUtils.i(TAG, "json:" + json);
                    JSONObject jsonObject = new JSONObject(json);
                    // optBoolean gives false when status is missing, so a reply without it goes to
                    // the failure branch with state 300.
                    boolean status = jsonObject.optBoolean("status");
                    if (status) {
                        responseBean.setState(100);
                    } else {
                        responseBean.setState(300);
                        String info = jsonObject.optString("msg");
                        responseBean.setInfo(info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // onNext and onCompleted run on every path, including after an exception was
                // caught above.
                handler.onNext(responseBean);
                handler.onCompleted();
            }

            @Override
            public void onNext(ResponseBean responseBean) {
                // Only state 100 shows the success toast. Any other state, including 300 with the
                // server's msg stored as info, goes to showCommResponseMsg.
                switch (responseBean.getState()) {
                    case 100:
                        if (mAddToShopCarView!=null){
                            mAddToShopCarView.showToast("添加成功");
                        }
                        break;
                    default:
                        showCommResponseMsg(mAddToShopCarView, responseBean);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        }));
    }
}
