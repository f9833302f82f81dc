/*
 * Preference store that wipes itself when the logged-in user changes.
 */
package com.norvarex.consumer.xmk.base.config;

import com.norvarex.consumer.xmk.base.UserInfo;
import com.norvarex.consumer.xmk.utils.StringUtils;

public abstract class BaseUserConfig extends BaseConfig {

    public BaseUserConfig(String name) {
        super(name);
    }

    @Override
    protected void checkCache() {
        super.checkCache();
        String oldUserId = mPreferences.getString("userId", "0");
        String curSellerId = UserInfo.getInstance().getUserId();
        if (StringUtils.isTrimEmpty(curSellerId)) {
            curSellerId = "0";
        }
        // Example: the stored id is "42" and the user is now logged out, so the current id is "0";
        // the file is cleared, then "0" is recorded. A fresh file with no user gives "0" on both
        // sides, so nothing is cleared.
        if (!curSellerId.equals(oldUserId)) {
            mPreferences.edit().clear().commit();
            mPreferences.edit().putString("userId", curSellerId).commit();
        }
    }

}
