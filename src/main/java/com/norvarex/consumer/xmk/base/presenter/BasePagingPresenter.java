/*
 * Loads a paged list from a URL for subclasses, which supply the URL, request parameters, a
 * locally stored response and the parsers for first and later pages. getFirstPageData fetches page
 * 1 from the network, or parses the local response and goes to the network only when that yields
 * an empty list, storing the parsed model in mListViewModel. getNextPageData reads the page number
 * and hasMore flag from that model, so it must run only after a first-page call has set it. Each
 * call is registered through addSubscription, and outcomes go to the optional AbsAsync callbacks.
 */
package com.norvarex.consumer.xmk.base.presenter;

import com.norvarex.consumer.xmk.base.adapter.BaseType;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.ResponseParseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;
import com.norvarex.consumer.xmk.base.viewmodel.BaseListViewModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BasePagingPresenter<T extends BaseType> extends BasePresenter {

    /**
     * Shared by both loaders: the first-page call replaces it, and the next-page call appends to
     * its list and advances its page and hasMore fields.
     */
    private BaseListViewModel<T> mListViewModel;

    protected abstract String getUrl();

    protected abstract Map<String, Object> getParams();

    protected abstract JSONObject getLocalRsponseJson();

    protected abstract BaseListViewModel<T> parseFirstPage(JSONObject rsponseJson);

    protected abstract Group<T> parseNextPageData(JSONObject rsponseJson);

    protected abstract void saveFirstPageData(JSONObject rsponseJson);

    /**
     * Defaults to a POST request.
     */
    protected void getFirstPageData(final boolean loadFromNet, final AbsAsync<? extends BaseListViewModel<T>> absAsync) {
        getFirstPageData(loadFromNet, true, absAsync);

    }

    protected void getFirstPageData(final boolean loadFromNet, final boolean doPost, final AbsAsync<? extends BaseListViewModel<T>> absAsync) {
        addSubscription(new AsyncHelper<ResponseParseBean<BaseListViewModel<T>>>().async(new AsyncInterface<ResponseParseBean<BaseListViewModel<T>>>() {
            @Override
            public void onBackground(UIHandler<ResponseParseBean<BaseListViewModel<T>>> uiHandler) {
                ResponseBean responseBean;
                if (loadFromNet) {
                    responseBean = loadFromNet();
                } else {
                    // The local JSON is wrapped in a response of state 100 so callers receive it
                    // the same way as a network reply; no request is sent on this branch unless
                    // the check below falls through.
                    JSONObject rsponseJson = getLocalRsponseJson();
                    responseBean = new ResponseBean();
                    responseBean.setState(100);
                    responseBean.setResponse(rsponseJson);

                    mListViewModel = parseFirstPage(rsponseJson);
                    // A non-null but empty cached list triggers a network load of page 1, while a
                    // null list is delivered exactly as parsed from the local data.
                    if (mListViewModel.getListData() != null && mListViewModel.getListData().size() <= 0) {
                        responseBean = loadFromNet();
                    }
                }

                // If the network reply is not state 100 with a body, mListViewModel is not
                // reassigned, so the previous model (null before any successful parse) travels
                // with that response.
                ResponseParseBean<BaseListViewModel<T>> responseParseBean = new ResponseParseBean<>(responseBean, mListViewModel);
                uiHandler.onNext(responseParseBean);
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseParseBean<BaseListViewModel<T>> t) {
                if (absAsync != null) {
                    // The raw cast bridges the wildcard type of absAsync; when absAsync is null
                    // the result is dropped.
                    absAsync.onNext((ResponseParseBean) t);
                }
            }

            @Override
            public void onCompleted() {
                if (absAsync != null) {
                    absAsync.onCompleted();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (absAsync != null) {
                    absAsync.onError(e);
                }
            }

            private ResponseBean loadFromNet() {
                Map<String, Object> params = getParams();
                if (params == null) {
                    params = new HashMap<String, Object>();
                }
                // Page 1 is written into the map getParams returned, not a copy, overwriting any
                // value already stored under the page key.
                params.put(getPageKey(), 1);
                ResponseBean responseBean;
                if (doPost) {
                    responseBean = XmnHttp.getInstance().doPost(getUrl(), params, getMaxCacheAge());
                } else {
                    responseBean = XmnHttp.getInstance().doGet(getUrl(), params, getMaxCacheAge());
                }
                if (responseBean.getState() == 100 && responseBean.getResponse() != null) {
                    mListViewModel = parseFirstPage(responseBean.getResponse());
                    // The raw response is passed to saveFirstPageData only after a state-100 reply
                    // with a body has been parsed.
                    saveFirstPageData(responseBean.getResponse());
                    // Example: page 1 returns 20 items, so page becomes 2 and the next
                    // getNextPageData call requests page 2; an empty or null list sets hasMore to
                    // false instead.
                    if (mListViewModel.getListData() != null && mListViewModel.getListData().size() > 0) {
                        mListViewModel.setPage(2);
                        mListViewModel.setHasMore(true);
                    } else {
                        mListViewModel.setHasMore(false);
                    }
                }
                return responseBean;
            }
        }));

    }

    /**
     * Defaults to POST and requires that a first-page call has already set mListViewModel.
     */
    protected void getNextPageData(final AbsAsync<? extends BaseListViewModel<T>> absAsync) {
        getNextPageData(true, absAsync);
    }

    protected void getNextPageData(final boolean doPost, final AbsAsync<? extends BaseListViewModel<T>> absAsync) {
        addSubscription(new AsyncHelper<ResponseParseBean<BaseListViewModel<T>>>().async(new AsyncInterface<ResponseParseBean<BaseListViewModel<T>>>() {
            @Override
            public void onBackground(UIHandler<ResponseParseBean<BaseListViewModel<T>>> uiHandler) {
                ResponseBean responseBean;
                // When hasMore is false no request is sent, and a bare state-100 response with no
                // body is delivered together with the unchanged model.
                if (mListViewModel.isHasMore()) {
                    Map<String, Object> params = getParams();
                    if (params == null) {
                        params = new HashMap<String, Object>();
                    }
                    // Sends the page number stored in the model, which is 2 right after a
                    // successful network first-page load.
                    params.put(getPageKey(), mListViewModel.getPage());
                    if (doPost) {
                        responseBean = XmnHttp.getInstance().doPost(getUrl(), params, getMaxCacheAge());
                    } else {
                        responseBean = XmnHttp.getInstance().doGet(getUrl(), params, getMaxCacheAge());
                    }
                    if (responseBean.getState() == 100 && responseBean.getResponse() != null) {
                        // If the model still points at page 1, the fetched rows replace the
                        // current list instead of being appended to it.
                        if (mListViewModel.getPage() == 1) {
                            mListViewModel.getListData().clear();
                        }

                        Group<T> datas = parseNextPageData(responseBean.getResponse());
                        // Example: page 2 returns 20 items, they are appended and page becomes 3;
                        // if page 3 returns none, hasMore turns false and later calls skip the
                        // network. A reply that is not state 100 with a body leaves page and
                        // hasMore untouched, so the next call asks for the same page again.
                        if (datas != null && datas.size() > 0) {
                            mListViewModel.getListData().addAll(datas);
                            mListViewModel.setPage(mListViewModel.getPage() + 1);
                            mListViewModel.setHasMore(true);
                        } else {
                            mListViewModel.setHasMore(false);
                        }
                    }
                } else {
                    responseBean = new ResponseBean();
                    responseBean.setState(100);
                }

                ResponseParseBean<BaseListViewModel<T>> responseParseBean = new ResponseParseBean<>(responseBean, mListViewModel);
                uiHandler.onNext(responseParseBean);
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseParseBean<BaseListViewModel<T>> t) {
                if (absAsync != null) {
                    absAsync.onNext((ResponseParseBean) t);
                }
            }

            @Override
            public void onCompleted() {
                if (absAsync != null) {
                    absAsync.onCompleted();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (absAsync != null) {
                    absAsync.onError(e);
                }
            }
        }));
    }

    /**
     * Passed to every request made by both loaders; subclasses override it to replace the default
     * of 0.
     */
    protected long getMaxCacheAge() {
        return 0;
    }

    /**
     * Name of the request parameter that carries the page number in both loaders.
     */
    protected String getPageKey() {
        return "page";
    }

    /**
     * Receives the results of both loaders: onNext gets the response paired with the current list
     * model and is followed by onCompleted, while onError gets the throwable the async helper
     * reports.
     */
    public static abstract class AbsAsync<B extends BaseListViewModel<?>> {
        public abstract void onNext(ResponseParseBean<B> parseBean);

        public abstract void onCompleted();

        public abstract void onError(Throwable throwable);
    }
}
