/*
 * Sends the app's HTTP calls through OkHttp and returns the response body as text or as a
 * ResponseBean. Most request methods start from a fresh map of session, app, system and API
 * version values from getBaseParams, merge the caller's parameters over it, and encode the result
 * as a form string. That string goes into a GET query or an urlencoded POST body. The maxCacheAge
 * argument picks the client: 0 uses the uncached mClient, a negative value uses the client built
 * with a 60-second max-age, and a positive value builds a new client with that max-age; all cached
 * clients share one disk Cache. Uploads go through a separate client with long timeouts and a
 * multipart body.
 */
package com.norvarex.consumer.xmk.base.net;

import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.norvarex.consumer.Controller.system.AppManager;
import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.xmk.base.UserInfo;
import com.norvarex.consumer.xmk.base.net.listener.ProgressListener;
import com.norvarex.consumer.xmk.base.net.upload.ProgressRequestBody;
import com.norvarex.consumer.xmk.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class XmnHttp {
    private static final String TAG = XmnHttp.class.getName();
    //连接超时时间,单位s
    private static final long CONNECT_TIME_OUT = 10;
    //本地缓存最大10M
    private static final long MAX_CACHE_SIZE = 10 * 1024 * 1024;
    //本地缓存闲置时间
    private static final int MAX_CACHE_AGE_DEFAULT = 60;

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static XmnHttp mInstance = null;
    private OkHttpClient mClient = null;
    /**
     * Built with a max-age of MAX_CACHE_AGE_DEFAULT seconds and used whenever maxCacheAge is
     * negative.
     */
    private OkHttpClient mClientDefaulCache = null;
    /**
     * Used only by uploadImageString; it is built on its own builder, so it has no cache and none
     * of mClient's settings.
     */
    private OkHttpClient mUploadFileClient = null;
    /**
     * Created lazily by the first getClientHasCache call and reused by every later cached client,
     * so they all read and write the same cache directory.
     */
    private Cache mCache = null;

    private static final String CONTENT_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";
    private static final MediaType MEDIA_TYPE_DEFAULT = MediaType.parse(CONTENT_TYPE);

    private XmnHttp() {
        // mClient has to be set before getClientHasCache runs, because that method derives its
        // builder from mClient.newBuilder().
        mClient = getClient();
        mClientDefaulCache = getClientHasCache(MAX_CACHE_AGE_DEFAULT);
        mUploadFileClient = getUploadFileClient();
    }

    public static XmnHttp getInstance() {
        if (null == mInstance) {
            mInstance = new XmnHttp();
        }
        return mInstance;
    }


    /**
     * Plain GET with none of the base parameters and no cache; it returns the body text whatever
     * the HTTP status and throws on a network failure.
     */
    public String doGet(String url) throws Exception {
        Request.Builder builder = getBaseRequestBuilder();
        Request request = builder.url(url).build();
        Response response = mClient.newCall(request).execute();
        return response.body().string();
    }



    /**
     * Builds the query from getBaseParams plus params, where a caller key replaces a base key of
     * the same name, e.g. passing apiversion=2 sends apiversion=2 instead of 1.
     */
    public String doGetString(String url, Map<String, Object> params, long maxCacheAge) throws Exception {
        Map<String, Object> requestParams = getBaseParams();
        if (null != params && params.size() > 0) {
            requestParams.putAll(params);
        }
        String urlWithParams = buildUrl(url, requestParams);
        LogUtils.i(TAG, "GET:" + url);
        Request.Builder builder = getBaseRequestBuilder();
        Request request = builder.url(urlWithParams).build();
        Response response = null;
        // maxCacheAge selects the client: 0 goes uncached, any negative value reuses
        // mClientDefaulCache (60 s), and a positive value such as 300 builds a fresh client whose
        // responses are stamped max-age=300.
        if (0L == maxCacheAge) {
            response = mClient.newCall(request).execute();
        } else if (maxCacheAge < 0) {
            response = mClientDefaulCache.newCall(request).execute();
        } else {
            OkHttpClient cacheClient = getClientHasCache(maxCacheAge);
            response = cacheClient.newCall(request).execute();
        }
        return response.body().string();
    }

    /**
     * Wraps doGetString: any exception is printed and the empty string is handed to
     * ResponseBean.parse, so no exception reaches the caller; the result is whatever
     * ResponseBean.parse makes of the text.
     */
    public ResponseBean doGet(String url, Map<String, Object> params, long maxCacheAge) {
        String responseStr = "";
        try {
            responseStr = doGetString(url, params, maxCacheAge);
            LogUtils.i(TAG, responseStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ResponseBean result = ResponseBean.parse(responseStr);
        return result;
    }

    public ResponseBean doGet(String url, Map<String, Object> params) {
        return doGet(url, params, 0L);
    }

    /**
     * A maxCacheAge of -1 routes the call to mClientDefaulCache.
     */
    public ResponseBean doGetCache(String url, Map<String, Object> params) {
        return doGet(url, params, -1);
    }




    /**
     * Same client choice as doGetString, but the merged parameters go in an
     * application/x-www-form-urlencoded body instead of the URL.
     */
    public String doPostString(String url, Map<String, Object> params, long maxCacheAge) throws Exception {
        Map<String, Object> requestParams = getBaseParams();
        if (null != params && params.size() > 0) {
            requestParams.putAll(params);
        }
        String postContent = buildParams(requestParams);
        LogUtils.i(TAG, "POST:" + url);
        RequestBody body = RequestBody.create(MEDIA_TYPE_DEFAULT, postContent);
        Request.Builder builder = getBaseRequestBuilder();
        Request request = builder.url(url)
                .post(body).build();
        Response response = null;
        if (0L == maxCacheAge) {
            response = mClient.newCall(request).execute();
        } else if (maxCacheAge < 0) {
            response = mClientDefaulCache.newCall(request).execute();
        } else {
            OkHttpClient cacheClient = getClientHasCache(maxCacheAge);
            response = cacheClient.newCall(request).execute();
        }
        return response.body().string();
    }



    /**
     * Unlike doPostString, sends only the caller's parameters with no session or version fields,
     * and logs the encoded body along with the URL; a null or empty params posts an empty body.
     */
    public String doPostStringPHP(String url, Map<String, Object> params, long maxCacheAge) throws Exception {
        Map<String, Object> requestParams = new ArrayMap<>();
        if (null != params && params.size() > 0) {
            requestParams.putAll(params);
        }
        String postContent = buildParams(requestParams);
        LogUtils.i(TAG, "POST:" + url + ", params:" + postContent);
        RequestBody body = RequestBody.create(MEDIA_TYPE_DEFAULT, postContent);
        Request.Builder builder = getBaseRequestBuilder();
        Request request = builder.url(url)
                .post(body).build();
        Response response = null;
        if (0L == maxCacheAge) {
            response = mClient.newCall(request).execute();
        } else if (maxCacheAge < 0) {
            response = mClientDefaulCache.newCall(request).execute();
        } else {
            OkHttpClient cacheClient = getClientHasCache(maxCacheAge);
            response = cacheClient.newCall(request).execute();
        }
        return response.body().string();
    }




    public ResponseBean doPost(String url, Map<String, Object> params) {
        return doPost(url, params, 0);
    }
    public ResponseBean doPostCacheOneDay(String url, Map<String, Object> params) {
        // 1000 * 60 * 60 * 24 = 86,400,000 is passed as maxCacheAge and is written as-is into the
        // max-age value by getClientHasCache.
        return doPost(url, params, 1000 * 60 * 60 * 24);
    }
    public ResponseBean doPostCacheTenMin(String url, Map<String, Object> params) {
        // 1000 * 60 * 10 = 600,000, written as-is into max-age like doPostCacheOneDay.
        return doPost(url, params, 1000 * 60 * 10);
    }
    /**
     * Same error handling as the GET wrapper: exceptions are printed and ResponseBean.parse
     * receives an empty string.
     */
    public ResponseBean doPost(String url, Map<String, Object> params, long maxCacheAge) {
        String responseStr = "";
        try {
            responseStr = doPostString(url, params, maxCacheAge);
            LogUtils.i(TAG, responseStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ResponseBean result = ResponseBean.parse(responseStr);
        return result;
    }
    public ResponseBean doPostCache(String url, Map<String, Object> params) {
        return doPost(url, params, -1);
    }

    /**
     * 上传文件
     */
    public ResponseBean uploadImage(String url, Map<String, Object> params, File file, ProgressListener listener) {
        // On any exception the empty string is parsed instead, as in doPost.
        String responseStr = "";
        try {
            responseStr = uploadImageString(url, params, file, listener);
            LogUtils.i(TAG, responseStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ResponseBean.parse(responseStr);
    }




    /**
     * Sends the merged base and caller parameters as text form fields followed by one file part,
     * through mUploadFileClient, with the multipart body wrapped in a ProgressRequestBody together
     * with listener.
     */
    public String uploadImageString(String url, Map<String, Object> params, File file, ProgressListener listener) throws Exception {
        Map<String, Object> requestParams = getBaseParams();
        if (null != params && params.size() > 0) {
            requestParams.putAll(params);
        }
        LogUtils.i(TAG, "url:" + url);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        Set<String> keys = requestParams.keySet();
        for (String key : keys) {
            // Each value is sent as String.valueOf(value), so a null value becomes the text
            // "null".
            builder.addFormDataPart(key, String.valueOf(requestParams.get(key)));
        }
        // The file's own name is used both as the form field name and as the filename, e.g.
        // avatar.jpg is sent as name="avatar.jpg" with filename="avatar.jpg".
        builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + file.getName() + "\";filename=\"" + file.getName() + "\"")
                , RequestBody.create(MediaType.parse("image/*"), file));
        RequestBody requestBody = builder.build();

        Request request = new Request.Builder()
                .addHeader("Content-Type", "image/*")
                .url(url)
                .post(new ProgressRequestBody(requestBody, listener))
                .build();
        // Uses the upload client's 10-minute read and 100-minute write timeouts rather than
        // mClient, which sets only a connect timeout.
        Response response = mUploadFileClient.newCall(request).execute();
        return response.body().string();
    }




    public static String buildUrl(String url, Map<String, Object> requestParams) {
        String result = null;
        if (!TextUtils.isEmpty(url)) {
            StringBuilder urlSB = new StringBuilder(url);
            if (url.indexOf("?") == -1) {
                urlSB.append("?");
            } else {
                // A URL that already ends in & is used as is, so no empty pair is produced.
                if (!url.endsWith("&")) {
                    urlSB.append("&");
                }
            }
            urlSB.append(buildParams(requestParams));
            result = urlSB.toString();
        }
        return result;
    }

    /**
     * Encodes each entry as key=value joined by &, in the map's iteration order; keys are not
     * encoded but values are URL-encoded, e.g. {q="a b", n=3} can give "q=a+b&n=3". An empty map
     * yields "".
     */
    private static String buildParams(Map<String, Object> requestParams) {
        StringBuilder paramsSB = new StringBuilder();
        Set<String> keys = requestParams.keySet();
        for (String key : keys) {
            paramsSB.append(key);
            paramsSB.append("=");
            paramsSB.append(URLEncoder.encode(String.valueOf(requestParams.get(key))));
            paramsSB.append("&");
        }
        String paramsStr = paramsSB.toString();
        // Drops the & left after the last pair.
        if (paramsStr.endsWith("&")) {
            paramsStr = paramsStr.substring(0, paramsStr.length() - 1);
        }
        return paramsStr;
    }

    /**
     * Returns a new mutable HashMap on every call, so callers can putAll into it without touching
     * other requests.
     */
    public static Map<String, Object> getBaseParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("sessiontoken", UserInfo.getInstance().getSessionToken());
        params.put("appversion", AppManager.getVersionName(XmnConsumerApplication.getApplication()));
        params.put("systemversion", getSystemVersion());
        params.put("apiversion", 1);
        return params;
    }

    /**
     * Every request built from this carries the urlencoded form Content-Type header.
     */
    private Request.Builder getBaseRequestBuilder() {
        Request.Builder builder = new Request.Builder();
        builder.addHeader("Content-Type", CONTENT_TYPE);
        return builder;
    }

    private OkHttpClient getClient() {
        OkHttpClient.Builder builder = getBaseHttpClientBuilder();
        return builder.build();
    }

    /**
     * Every cached client shares one Cache on the "http" folder under the app cache dir, capped at
     * 10*1024*1024 = 10,485,760 bytes, and the connections and threads of mClient.
     */
    private OkHttpClient getClientHasCache(final long maxCacheAge) {
        // Starting from mClient.newBuilder() keeps mClient's 10-second connect timeout.
        OkHttpClient.Builder builder = mClient.newBuilder();
        //设置本地缓存
        File cacheFile = new File(XmnConsumerApplication.getApplication().getCacheDir(), "http");
        if (mCache == null) {
            mCache = new Cache(cacheFile, MAX_CACHE_SIZE);
        }
        builder.cache(mCache);
        //拦截器，设置缓存策略参数
        Interceptor cacheInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                //拿到返回结果，在返回的结果中设置缓存策略
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", String.format("max-age=%d", maxCacheAge))
                        .build();
            }
        };
        // Added as a network interceptor, so it runs only for responses fetched over the network,
        // not for ones served from the cache.
        builder.addNetworkInterceptor(cacheInterceptor);
        return builder.build();
    }

    private OkHttpClient getUploadFileClient() {
        OkHttpClient client =
                new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.MINUTES)
                        .writeTimeout(100, TimeUnit.MINUTES)
                        .build();
        return client;
    }

    /**
     * 获得OkHttpClient的Builder
     * 新建builder时，只设置了连接超时
     */
    private OkHttpClient.Builder getBaseHttpClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置连接超时时间
        builder.connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS);
        return builder;
    }


    /**
     * Yields text such as "android 9" for the systemversion base parameter.
     */
    public static String getSystemVersion() {
        String result = "android " + Build.VERSION.RELEASE;
        return result;
    }
}
