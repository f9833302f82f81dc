/*
 * Holds the signed-in user's id, type, session token, series and city id in a lazily created
 * singleton backed by the BaseConfig store named "user_info". loadLocalData reads each value back
 * under its key, and each setter updates the field and writes it through put. saveLoginInfo parses
 * a login response and feeds its non-blank fields to the setters. Login state is judged by whether
 * the token is blank.
 */
package com.norvarex.consumer.xmk.base;

import com.norvarex.consumer.xmk.base.config.BaseConfig;
import com.norvarex.consumer.xmk.utils.StringUtils;

import org.json.JSONObject;

/**
 * 用户信息类，包括uid,用户类型，token
 */
public class UserInfo extends BaseConfig {

    /**
     * Created on the first getInstance call; the private constructor keeps it the only instance.
     */
    private static UserInfo mInstance = null;

    // 用户ID
    private String userId;

    //用户类型
    private int userType;
    //登录token
    private String sessionToken;

    private String series;

    private String cityId;

    private UserInfo() {
        super("user_info");
    }

    public static UserInfo getInstance() {
        if (mInstance == null) {
            mInstance = new UserInfo();
        }
        return mInstance;
    }

    @Override
    protected void loadLocalData() {
        // Missing keys fall back to empty strings and a user type of -1. The session token is
        // stored under the key "code".
        userId = mPreferences.getString("uid", "");
        userType = mPreferences.getInt("usertype", -1);
        sessionToken = mPreferences.getString("code", "");
        series = mPreferences.getString("series", "");
        cityId = mPreferences.getString("cityid", "");
    }

    public boolean isLogin() {
        // True when StringUtils.isTrimEmpty does not report the stored token as empty.
        return !StringUtils.isTrimEmpty(sessionToken);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        super.put("uid", userId);
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
        super.put("usertype", userType);
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
        super.put("code", sessionToken);
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
        super.put("series", series);
    }

    public String getCityId() {
        // A blank city id falls back to a fixed default. The default is set on the field only and
        // not written with put, so it is not persisted.
        if (StringUtils.isTrimEmpty(cityId)) {
            cityId = "1964";
        }
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
        super.put("cityid", cityId);
    }

    /**
     * 保存客户端登入后，服务器返回的jsonstr
     * @param responseInfo
     */
    public void saveLoginInfo(String responseInfo) {
        try {
            // If the response has no "data" object, optJSONObject returns null and the next line
            // throws; the catch below then leaves all values unchanged.
            JSONObject obj = new JSONObject(responseInfo);
            JSONObject data = obj.optJSONObject("data");

            // Each field is applied only when non-blank, so a partial response keeps the older
            // values. For example, data {"code":"abc","uid":"42","usertype":"2"} sets the token to
            // abc, the user id to 42 and the type to 2.
            String code = data.optString("code");
            if (!StringUtils.isTrimEmpty(code)) {
                setSessionToken(code);
            }
            String uid = data.optString("uid");
            if (!StringUtils.isTrimEmpty(uid)) {
                setUserId(uid);
            }
            String usertype = data.optString("usertype");
            if (!StringUtils.isTrimEmpty(usertype)) {
                // A non-numeric usertype throws here. The token and user id set above are already
                // saved, but the type is not.
                int usertype_id = Integer.parseInt(usertype);
                setUserType(usertype_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
