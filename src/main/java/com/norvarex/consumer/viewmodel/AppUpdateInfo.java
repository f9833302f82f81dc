/*
 * Holds the result of an app version check: whether the installed version is current, whether
 * updating is mandatory, the download URL and the change notes. parse builds an instance from a
 * JSON response, and equals compares two results field by field.
 */
package com.norvarex.consumer.viewmodel;

import com.norvarex.consumer.xmk.utils.StringUtils;

import org.json.JSONObject;

public class AppUpdateInfo {

    public static final int REQUEST_TYPE_APP_START = 1;
    public static final int REQUEST_TYPE_SETTING_CLICK = 2;

    //版本检测结果  0=有新版本  1=不用更新
    private boolean isNewestVersion = true;

    //是否强制更新 0 不强制，1 强制
    private boolean mustUpdate = false;

    //下载的app地址
    private String appDownloadUrl;

    //更新说明
    private String changeInfo;

    public static AppUpdateInfo parse(JSONObject jsonObject){
        AppUpdateInfo appUpdateInfo = new AppUpdateInfo();
        // A missing issame defaults to 1, so an absent field reads as up to date. An issame of 0
        // gives false, meaning a newer version exists.
        appUpdateInfo.setNewestVersion(jsonObject.optInt("issame", 1) > 0);
        // Updating is optional unless mustupdate is positive.
        appUpdateInfo.setMustUpdate(jsonObject.optInt("mustupdate", 0) > 0);
        // optString yields an empty string, not null, for an absent key.
        appUpdateInfo.setAppDownloadUrl(jsonObject.optString("url"));
        appUpdateInfo.setChangeInfo(jsonObject.optString("content"));
        return appUpdateInfo;
    }

    public boolean isNewestVersion() {
        return isNewestVersion;
    }

    public void setNewestVersion(boolean newestVersion) {
        isNewestVersion = newestVersion;
    }

    public boolean isMustUpdate() {
        return mustUpdate;
    }

    public void setMustUpdate(boolean mustUpdate) {
        this.mustUpdate = mustUpdate;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public String getChangeInfo() {
        return changeInfo;
    }

    public void setChangeInfo(String changeInfo) {
        this.changeInfo = changeInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof AppUpdateInfo))
            return false;
        AppUpdateInfo newObj = (AppUpdateInfo) o;
        // An instance whose own URL or change text is blank after trimming equals only itself.
        // Otherwise both strings must match exactly, and then both flags must match.
        if (StringUtils.isTrimEmpty(this.appDownloadUrl)
                || StringUtils.isTrimEmpty(this.changeInfo)
                || !this.appDownloadUrl.equals(newObj.getAppDownloadUrl())
                || !this.changeInfo.equals(newObj.getChangeInfo()))
            return false;
        if (this.isNewestVersion != newObj.isNewestVersion()
                || this.mustUpdate != newObj.isMustUpdate())
            return false;
        return true;
    }
}
