/*
 * Loads one special-sale detail record and hands it to the view. initData starts
 * loadSpecailDetail, which posts the view's bid to the special-order-detail endpoint in the
 * background, parses the reply into mSpecialDetailViewModel and passes it with the raw response to
 * onNext. There the response state decides whether the view gets the data, a toast or the shared
 * response message.
 */
package com.norvarex.consumer.view.market.presenter.impl;

import android.os.Bundle;

import com.norvarex.consumer.view.market.presenter.SpecialDetailPresenter;
import com.norvarex.consumer.view.market.view.SpecialDetailView;
import com.norvarex.consumer.view.market.viewmodel.SpecialDetailViewModel;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.ResponseParseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;

import java.util.HashMap;
import java.util.Map;

/**
 * 特卖会详情 presenterImpl
 *
 */
public class SpecialDetailPresenterImpl extends SpecialDetailPresenter {

	/**
	 * The view supplies the bid and receives the data or messages; the presenter keeps it for its
	 * whole life.
	 */
	private SpecialDetailView mSpecialDetailView;
	/**
	 * Replaced by the parsed result inside onBackground; onNext checks and displays this field
	 * rather than the entity carried in the delivered bean.
	 */
	private SpecialDetailViewModel mSpecialDetailViewModel;
	
	public SpecialDetailPresenterImpl(SpecialDetailView specialDetailView) {
		this.mSpecialDetailView = specialDetailView;
		this.mSpecialDetailViewModel = new SpecialDetailViewModel();
	}

	@Override
	public void initData(Bundle bundle) {
		loadSpecailDetail();
	}

	@Override
	public void onResume() {

	}

	/**
	 * 加载特卖会详情数据
	 */
	@Override
	public void loadSpecailDetail() {
		addSubscription(new AsyncHelper<ResponseParseBean<SpecialDetailViewModel>>()
				.async(new AsyncInterface<ResponseParseBean<SpecialDetailViewModel>>() {

					@Override
					public void onBackground(
							UIHandler<ResponseParseBean<SpecialDetailViewModel>> handler) {

						Map<String, Object> params = new HashMap<String, Object>();
						// The bid is turned into a string by concatenation, so a bid of 42 is sent
						// as "42".
						params.put("bid", mSpecialDetailView.getBid() + "");

						ResponseBean response = XmnHttp.getInstance().doPost(
								Api.getSpecialOrderDetail(), params);

						mSpecialDetailViewModel = SpecialDetailViewModel.parse(response.getResponse());

						ResponseParseBean<SpecialDetailViewModel> responseParseBean = new ResponseParseBean<SpecialDetailViewModel>(
								response, mSpecialDetailViewModel);

						handler.onNext(responseParseBean);
						handler.onCompleted();
					}

					@Override
					public void onNext(
							ResponseParseBean<SpecialDetailViewModel> responseParseBean) {

						// A null parse result skips every branch, so the view gets neither data
						// nor a message.
						if (mSpecialDetailViewModel != null) {

							// State 100 fills the view, 321 shows the server's info text as a
							// toast, and any other state goes to the shared response-message
							// handler.
							switch (responseParseBean.responseBean.getState()) {

							case 100:
								
								mSpecialDetailView.setData(mSpecialDetailViewModel);
								
								break;
							case 321:
								
								mSpecialDetailView.showToast(responseParseBean.responseBean.getInfo());
								
								break;
							default:
								
								showCommResponseMsg(mSpecialDetailView,responseParseBean.responseBean);
								
								break;

							}

						}

					}

					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						// Only the onError path shows this fixed failure text; replies that carry
						// a server state are handled in onNext instead.
						mSpecialDetailView.showToast("加载特卖会详情失败");
					}

				}));

	}

}
