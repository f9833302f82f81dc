/*
 * Collects request parameters and upload files, then builds Apache HttpClient GET or POST requests
 * from them. With signing on, the constructor adds uuid and get() recomputes sign as the MD5 of
 * set(). set() joins the parameter values in key order and skips sign. Callers that put csign keep
 * their own sign value. postRequest sends a form body, or a multipart body when any file was
 * added.
 */
package com.norvarex.consumer.network.converying;

import android.content.Context;

import com.norvarex.consumer.model.utils.MD5;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

/**
 * 请求参数：键值对、上传的文件，以及签名。
 * 需要签名时（isSign 为 true），构造时带上 uuid，发送前 get() 以 set() 的结果做 MD5 写入 sign；
 * 自带 csign 的请求（修改个人资料）以 csign 签名，其 sign 是个性签名的内容，不改写。
 */
public class BaseRequest {

    protected Context mContext;
    /** 是否带 uuid 和 sign **/
    private boolean isSign;
    /** 参数，按放入顺序 **/
    private Map<String, String> params = new LinkedHashMap<String, String>();
    /** 上传的文件 **/
    private Map<String, File> files = new LinkedHashMap<String, File>();

    public BaseRequest(boolean isSign, Context context) {
        this.isSign = isSign;
        this.mContext = context;
        if (isSign) {
            // uuid is added first, so it is part of every signature.
            put("uuid", MD5.getUUID());
        }
    }

    public void put(String key, String value) {
        // Null values become "" so that signing and URL encoding never see null. Putting an
        // existing key keeps its original position in LinkedHashMap order.
        params.put(key, value == null ? "" : value);
    }

    public void add(String key, File file) throws FileNotFoundException {
        // The file is checked when it is added, so a missing file fails here rather than during
        // the upload.
        if (!file.exists()) {
            throw new FileNotFoundException(file.getPath());
        }
        files.put(key, file);
    }

    /**
     * 签名原文：除 sign 外的参数按键名排序后，值依次相连。
     */
    public String set() {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts the keys by String order. Only the values are joined, with no keys or
        // separators: {b=2, a=1, sign=x} gives "12".
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (!"sign".equals(entry.getKey())) {
                sb.append(entry.getValue());
            }
        }
        return sb.toString();
    }

    /**
     * 发送用的参数；需要签名时先重新计算 sign。
     */
    public List<NameValuePair> get() {
        // When csign is present, the existing sign parameter is left as is and sent unchanged.
        if (isSign && !params.containsKey("csign")) {
            // Removing sign before putting it again moves it to the end of the insertion order, so
            // it is sent last and recomputed from the current values on each call.
            params.remove("sign");
            params.put("sign", MD5.Encode(set()));
        }
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return list;
    }

    public Map<String, String> getUrlParams() {
        // Returns a copy, so changes by the caller do not reach the stored parameters.
        return new LinkedHashMap<String, String>(params);
    }

    /**
     * 拼成带查询串的地址，如 url?a=1&b=2
     */
    public String getUrl(String url) {
        StringBuilder sb = new StringBuilder(url);
        // Uses & when url already has a query: "a?x=1" with {b=2} gives "a?x=1&b=2". Values are
        // URL-encoded; keys are not.
        String sep = url.contains("?") ? "&" : "?";
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(sep).append(entry.getKey()).append("=")
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                sep = "&";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public HttpUriRequest getRequest(String url) {
        // get() refreshes sign in the stored parameters, which getUrl then encodes into the query.
        return getRequest(url, get());
    }

    public HttpUriRequest getRequest(String url, List<NameValuePair> list) {
        return new HttpGet(getUrl(url));
    }

    /**
     * 有文件时以 multipart 上传，否则以表单提交。
     */
    public HttpUriRequest postRequest(String url, List<NameValuePair> list) {
        HttpPost post = new HttpPost(url);
        HttpEntity entity;
        // The list is sent exactly as given, so it must come from get() if it is to carry a fresh
        // sign.
        if (files.isEmpty()) {
            entity = new UrlEncodedFormEntity(list, org.apache.http.Consts.UTF_8);
        } else {
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            // Text parts are declared as UTF-8 so that non-ASCII values arrive intact. Each file
            // is added as a binary part named by its key.
            ContentType text = ContentType.create("text/plain", org.apache.http.Consts.UTF_8);
            for (NameValuePair pair : list) {
                builder.addTextBody(pair.getName(), pair.getValue(), text);
            }
            for (Map.Entry<String, File> entry : files.entrySet()) {
                builder.addBinaryBody(entry.getKey(), entry.getValue());
            }
            entity = builder.build();
        }
        post.setEntity(entity);
        return post;
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
