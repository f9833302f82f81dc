/*
 * Keeps the latest app-update JSON in a preferences-backed cache, along with a saved flag that
 * records whether the update has been shown. One lazily created instance wraps a single inner
 * cache. Saving content that parses differently from the stored copy replaces it and clears the
 * flag, so the new info counts as not yet shown until a caller sets the flag.
 */
package com.norvarex.consumer.utils;

import com.norvarex.consumer.viewmodel.AppUpdateInfo;
import com.norvarex.consumer.xmk.base.config.AppCacheFile;

import org.json.JSONObject;

public class AppUpdateManager {

    private static AppUpdateManager mInstance = null;
    private AppUpdateCache mAppUpdateCache;

    private AppUpdateManager(){
        mAppUpdateCache = new AppUpdateCache();
    }

    public static AppUpdateManager getInstance(){
        if(mInstance == null){
            mInstance = new AppUpdateManager();
        }

        return mInstance;
    }

    public void saveAppUpdateInfo(JSONObject jsonObject){
        if(jsonObject != null){
            JSONObject oldJSON = mAppUpdateCache.getData();
            boolean canUpdate = true;
            if(oldJSON != null) {
                AppUpdateInfo newAppUpdateInfo = AppUpdateInfo.parse(jsonObject);
                AppUpdateInfo oldAppUpdateInfo = AppUpdateInfo.parse(oldJSON);
                // When the old and new info parse as equal, both the stored data and the shown
                // flag are left as they are, so resending the same info does not reset it.
                if(newAppUpdateInfo.equals(oldAppUpdateInfo)){
                    canUpdate = false;
                }
            }

            if(canUpdate) {
                mAppUpdateCache.setData(jsonObject);
                // New content resets the flag to false, so it reads as not yet shown.
                mAppUpdateCache.setShow(false);
            }
        }
    }

    public long getInfoRefreshTime(){
        return mAppUpdateCache.getTime();
    }

    public JSONObject getData(){
        return mAppUpdateCache.getData();
    }

    public boolean isShow()
    {
        return mAppUpdateCache.isShow();
    }

    public  void setShow(boolean isShow)
    {
        mAppUpdateCache.setShow(isShow);
    }

    private class AppUpdateCache extends AppCacheFile {

        private boolean isShow = false;
        public AppUpdateCache() {
            super("app_update_info");
            // Restores the flag from preferences on construction; it is false when it has never
            // been written.
            isShow = mPreferences.getBoolean("isShow",false);
        }

        public  boolean isShow()
        {
            return isShow;
        }

        public void setShow(boolean show)
        {
            isShow = show;
            // Updates the in-memory copy and saves it under the same key the constructor reads.
            this.put("isShow",show);
        }

    }
}
