/*
 * Loads a paged list for a subclass through AsyncHelper and hands each result to an AbsAsync
 * callback. Each request goes through XmnHttp as a POST or GET with the subclass's URL, parameters
 * and cache age. The status, msg and code fields of the JSON reply are turned into a ResponseBean
 * with state 100 or 300, while the other fields become the response object. getFirstPageData
 * creates the shared mListViewModel, either from the network or from a local JSON object.
 * getNextPageData then appends pages to that same model, so the first-page call has to run before
 * any next-page call.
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
import com.norvarex.consumer.xmk.utils.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public abstract class BasePHPPagingPresenter<T extends BaseType> extends BasePresenter{

    protected static final String TAG = BasePHPPagingPresenter.class.getName();

    /**
     * Shared by the first-page and next-page loads; page holds the number the next request will
     * send, and hasMore decides whether another request is made.
     */
    private BaseListViewModel<T> mListViewModel;

    /**
     * 目的是定义ResponseParseBean回调
     */
    public abstract static class AbsAsync<B extends BaseListViewModel<?>> {
        /**
         * The background step calls onNext with the result and then onCompleted, once each per
         * load; onError is forwarded from the async helper.
         */
        public abstract void onCompleted();

        public abstract void onError(Throwable e);

        public abstract void onNext(ResponseParseBean<B> t);
    }


    /**
     * Defaults to POST.
     */
    protected void getFirstPageData(final boolean loadFromNet, final AbsAsync<? extends BaseListViewModel<T>> absAsync) {
        getFirstPageData(loadFromNet, true, absAsync);
    }

    /**
     * A loadFromNet of false skips the network and parses getLocalRsponseJson() as a successful
     * response; page and hasMore are then left as parseFirstPage set them.
     */
    protected void getFirstPageData(final boolean loadFromNet, final boolean doPost, final AbsAsync<? extends BaseListViewModel<T>> absAsync) {
        addSubscription(new AsyncHelper<ResponseParseBean<BaseListViewModel<T>>>().async(new AsyncInterface<ResponseParseBean<BaseListViewModel<T>>>() {
            @Override
            public void onBackground(UIHandler<ResponseParseBean<BaseListViewModel<T>>> uiHandler) {
                ResponseBean responseBean = null;
                if (loadFromNet) {
                    Map<String, Object> params = getParams();
                    // getParams may return null here; a new map then carries just the page key
                    // before XmnHttp adds its base fields.
                    if (params == null) params = new HashMap<>();
                    // The first page is always requested as 1 under getPageKey(), replacing any
                    // page value that getParams supplied.
                    params.put(getPageKey(), 1);

                    try {
                        String json;
                        if (doPost) {
                            json = XmnHttp.getInstance().doPostString(getUrl(), params, getMaxCacheAge());
                        }else{
                            json = XmnHttp.getInstance().doGetString(getUrl(), params, getMaxCacheAge());
                        }

                        JSONObject jsonObject = new JSONObject(json);
                        // optBoolean gives false when status is missing, so such replies take the
                        // failure branch with msg as the info text.
                        boolean status = jsonObject.optBoolean("status");
                        responseBean = new ResponseBean();
                        if (status) {//成功
                            responseBean.setState(100);
                            JSONObject responseJson = new JSONObject();
                            // Copies every field except status, msg and code, e.g.
                            // {"status":true,"msg":"ok","list":[...],"total":5} becomes
                            // {"list":[...],"total":5}.
                            Iterator<String> keys = jsonObject.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                if (!"status".equals(key) && !"msg".equals(key) && !"code".equals(key)) {
                                    Object object = jsonObject.opt(key);
                                    responseJson.put(key, object);
                                }
                            }
                            responseBean.setResponse(responseJson);
                        } else {//失败
                            responseBean.setState(300);
                            String info = jsonObject.optString("msg");
                            responseBean.setInfo(info);
                        }
                    } catch (Exception e) {
                        //请求失败
                        e.printStackTrace();
                        // A network error, a non-JSON body or a JSON error all land here and are
                        // reported as state 300 with a generic retry message, replacing any info
                        // already set.
                        if (responseBean == null) responseBean = new ResponseBean();
                        responseBean.setState(300);
                        responseBean.setInfo("未知错误，请重试");
                    }

                    LogUtils.i(TAG, String.valueOf(responseBean.getResponse()));
                    // On failure mListViewModel keeps whatever it held before, possibly null, and
                    // that value is still passed to the callback.
                    if (responseBean.getState() == 100 && responseBean.getResponse() != null) {
                        mListViewModel = parseFirstPage(responseBean.getResponse());

                        if (mListViewModel.getListData() != null && mListViewModel.getListData().size() > 0) {
                            //有数据
                            mListViewModel.setPage(2);
                            mListViewModel.setHasMore(true);

                            saveFirstPageData(responseBean.getResponse());
                        } else {
                            //没数据
                            mListViewModel.setHasMore(false);
                        }
                    }
                } else {
                    JSONObject response = getLocalRsponseJson();
                    responseBean = new ResponseBean();
                    responseBean.setState(100);
                    responseBean.setResponse(response);
                    mListViewModel = parseFirstPage(response);
                }

                // onNext and then onCompleted are posted once each, whichever branch ran.
                ResponseParseBean<BaseListViewModel<T>> responseParseBean = new ResponseParseBean<>(responseBean, mListViewModel);
                uiHandler.onNext(responseParseBean);
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseParseBean<BaseListViewModel<T>> t) {
                // The raw cast lets the result reach an AbsAsync whose model type is a wildcard;
                // if absAsync is null, the result is dropped.
                if (absAsync != null) absAsync.onNext((ResponseParseBean) t);
            }

            @Override
            public void onCompleted() {
                if (absAsync != null) absAsync.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                if (absAsync != null) absAsync.onError(e);
            }
        }));
    }

    /**
     * Defaults to POST.
     */
    protected void getNextPageData(final AbsAsync<? extends BaseListViewModel<T>> absAsync) {
        getNextPageData(true, absAsync);
    }

    protected void getNextPageData(final boolean doPost, final AbsAsync<? extends BaseListViewModel<T>> absAsync) {
        addSubscription(new AsyncHelper<ResponseParseBean<BaseListViewModel<T>>>().async(new AsyncInterface<ResponseParseBean<BaseListViewModel<T>>>() {
            @Override
            public void onBackground(UIHandler<ResponseParseBean<BaseListViewModel<T>>> uiHandler) {
                ResponseBean responseBean = null;
                // When hasMore is false, no request is made and the caller gets state 100 with no
                // response and an unchanged model.
                if (mListViewModel.isHasMore()) {
                    Map<String, Object> params = getParams();
                    // Sends the model's current page, e.g. 2 right after a first page with items;
                    // getParams() is used without a null check here, so it has to return a map.
                    params.put(getPageKey(), mListViewModel.getPage());
                    try {
                        String json;
                        if (doPost) {
                            json = XmnHttp.getInstance().doPostString(getUrl(), params, getMaxCacheAge());
                        }else{
                            json = XmnHttp.getInstance().doGetString(getUrl(), params, getMaxCacheAge());
                        }
                        // The reply is normalised exactly as in getFirstPageData.
                        JSONObject jsonObject = new JSONObject(json);
                        boolean status = jsonObject.optBoolean("status");
                        responseBean = new ResponseBean();
                        if (status) {//成功
                            responseBean.setState(100);
                            JSONObject responseJson = new JSONObject();
                            Iterator<String> keys = jsonObject.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                if (!"status".equals(key) && !"msg".equals(key) && !"code".equals(key)) {
                                    Object object = jsonObject.opt(key);
                                    responseJson.put(key, object);
                                }
                            }
                            responseBean.setResponse(responseJson);
                        } else {//失败
                            responseBean.setState(300);
                            String info = jsonObject.optString("msg");
                            responseBean.setInfo(info);
                        }
                    } catch (Exception e) {
                        //请求失败
                        e.printStackTrace();
                        if (responseBean == null) responseBean = new ResponseBean();
                        responseBean.setState(300);
                        responseBean.setInfo("未知错误，请重试");
                    }
                    if (responseBean.getState() == 100 && responseBean.getResponse() != null) {

                        //加载第一页时将旧数据清空
                        if (mListViewModel.getPage() == 1) {
                            // The existing items are discarded before the new ones are added only
                            // when the model's page is still 1.
                            mListViewModel.getListData().clear();
                        }
                        Group<T> datas = parseNextPageData(responseBean.getResponse());
                        if (datas != null && datas.size() > 0) {
                            mListViewModel.getListData().addAll(datas);
                            // Each non-empty page advances the counter, e.g. loading page 2 makes
                            // the next request page 3; an empty or null page sets hasMore false
                            // and stops further requests.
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
                if (absAsync != null) absAsync.onNext((ResponseParseBean) t);
            }

            @Override
            public void onCompleted() {
                if (absAsync != null) absAsync.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                if (absAsync != null) absAsync.onError(e);
            }
        }));
    }


    /**
     * Supplies the JSON parsed when getFirstPageData is called with loadFromNet false.
     */
    protected abstract JSONObject getLocalRsponseJson();

    protected abstract String getUrl();

    /**
     * Called fresh for every request, and the page key is put into the returned map.
     */
    protected abstract Map<String, Object> getParams();

    protected abstract Group<T> parseNextPageData(JSONObject response);

    protected abstract BaseListViewModel<T> parseFirstPage(JSONObject response);

    /**
     * Receives the stripped first-page response, and only when it contained items.
     */
    protected abstract void saveFirstPageData(JSONObject response);

    /**
     * 0 sends requests through XmnHttp's uncached client; a negative value selects its 60-second
     * cache, and a positive value sets max-age in seconds.
     */
    protected long getMaxCacheAge(){
        return 0;
    }

    /**
     * Name of the parameter that carries the page number.
     */
    protected String getPageKey() {
        return "page";
    }
}
