/*
 * Fetches the user's balance and carries out a withdrawal, each as a background POST whose result
 * goes back to the view. getMyBalanceInfo shows a progress dialog, posts to the balance URL,
 * parses the response into a MyBalanceViewModel and calls update on state 100. zhuanchuClick posts
 * withdrawCash the same way. On state 100 it shows a toast and reloads the balance through
 * getMyBalanceInfo. onDestroy sets the view to null, so the null checks around view calls skip UI
 * work for results that arrive later.
 */
package com.norvarex.consumer.view.activity.xmk.presenters.impl;

import android.os.Bundle;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.presenters.MyBalancePresenter;
import com.norvarex.consumer.view.activity.xmk.viewmodel.MyBalanceViewModel;
import com.norvarex.consumer.view.activity.xmk.views.MyBalanceView;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.ResponseParseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;

public class MyBalancePresenterImpl extends MyBalancePresenter{

    /**
     * Set to null in onDestroy; view calls are guarded by null checks.
     */
    private MyBalanceView mMyBalanceView ;

    public MyBalancePresenterImpl(MyBalanceView myBalanceView) {
        mMyBalanceView = myBalanceView ;
    }

    @Override
    public void initData(Bundle bundle) {
        // The balance loads as soon as data is initialised; the bundle is not read.
        getMyBalanceInfo();
    }

    private void getMyBalanceInfo() {
        if(mMyBalanceView != null){
            // This dialog is dismissed in onCompleted, or in onError after the toast is shown.
            mMyBalanceView.showProgressDialog("正在获取我的收入信息");
        }
        addSubscription(new AsyncHelper<ResponseParseBean<MyBalanceViewModel>>().async(new AsyncInterface<ResponseParseBean<MyBalanceViewModel>>() {
            @Override
            public void onBackground(UIHandler<ResponseParseBean<MyBalanceViewModel>> uiHandler) {
                // Posts with no parameters.
                ResponseBean responseBean = XmnHttp.getInstance().doPostCacheTenMin(Api.getBalanceInfoUrl(),null);
                // The response is parsed before its state is checked; the model is only used when
                // the state is 100.
                MyBalanceViewModel parse = MyBalanceViewModel.parse(responseBean.getResponse());
                ResponseParseBean<MyBalanceViewModel> responseParseBean = new ResponseParseBean<MyBalanceViewModel>(responseBean,parse);
                // onNext runs before onCompleted, so the view is updated before the dialog is
                // dismissed.
                uiHandler.onNext(responseParseBean);
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseParseBean<MyBalanceViewModel> responseParseBean) {
                switch (responseParseBean.responseBean.getState()){
                    case 100 :
                        if(mMyBalanceView != null){
                            mMyBalanceView.update(responseParseBean.entity);
                        }
                        break ;
                    default:
                        showCommResponseMsg(mMyBalanceView,responseParseBean.responseBean);
                        break;
                }

            }

            @Override
            public void onCompleted() {
                if(mMyBalanceView != null){
                    mMyBalanceView.dismissProgressDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if(mMyBalanceView != null){
                    mMyBalanceView.dismissProgressDialog();
                    mMyBalanceView.showToast(R.string.unknown_err);
                }
            }
        }));
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is cleared after the base cleanup, so guarded callbacks that arrive afterwards
        // leave the UI alone.
        mMyBalanceView = null ;
    }


    @Override
    public void zhuanchuClick() {
        if(mMyBalanceView != null){
            mMyBalanceView.showProgressDialog("正在转出金额");
        }
        addSubscription(new AsyncHelper<ResponseBean>().async(new AsyncInterface<ResponseBean>() {
            @Override
            public void onBackground(UIHandler<ResponseBean> uiHandler) {
                // Posts withdrawCash through the common URL builder with no parameters.
                ResponseBean responseBean = XmnHttp.getInstance().doPostCacheTenMin(Api.getCommonUrl("withdrawCash"),null);
                uiHandler.onNext(responseBean);
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseBean responseBean) {
                switch (responseBean.getState()){
                    case 100 :
                        if(mMyBalanceView != null){
                            mMyBalanceView.showToast("转出成功");
                            // Reloads the balance so the view shows the amount left after the
                            // withdrawal.
                            getMyBalanceInfo();
                        }
                        break ;
                    default:
                        showCommResponseMsg(mMyBalanceView,responseBean);
                        break;
                }

            }

            @Override
            public void onCompleted() {
                // Runs only after a normal completion; onError dismisses the dialog itself.
                if(mMyBalanceView != null){
                    mMyBalanceView.dismissProgressDialog();

                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if(mMyBalanceView != null){
                    mMyBalanceView.dismissProgressDialog();
                    mMyBalanceView.showToast(R.string.unknown_err);
                }
            }
        }));
    }
}
