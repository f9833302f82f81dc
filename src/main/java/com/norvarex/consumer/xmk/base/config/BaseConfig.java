/*
 * Base for preference-backed settings: the constructor opens a private SharedPreferences file by
 * name, runs checkCache, then runs loadLocalData so subclasses can fill their fields. Writes go
 * through the put overloads, each of which commits one key synchronously.
 */
package com.norvarex.consumer.xmk.base.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvarex.consumer.Controller.system.XmnConsumerApplication;

public abstract class BaseConfig {

    protected SharedPreferences mPreferences = null;

    public BaseConfig(String name) {
        mPreferences = XmnConsumerApplication.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
        // Both hooks run inside this constructor, before the subclass's own field initializers, so
        // subclass fields must not have initializers that would overwrite what loadLocalData set.
        checkCache();
        loadLocalData();
    }

    protected abstract void loadLocalData();

    protected void checkCache() {
    }

    /**
     * Reloads after wiping so the in-memory fields return to their defaults.
     */
    public void clear() {
        mPreferences.edit().clear().commit();
        loadLocalData();
    }

    protected void put(String key, String value) {
        mPreferences.edit().putString(key, value).commit();
    }

    protected void put(String key, int value) {
        mPreferences.edit().putInt(key, value).commit();
    }

    protected void put(String key, long value) {
        mPreferences.edit().putLong(key, value).commit();
    }

    protected void put(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).commit();
    }

    protected void put(String key, float value) {
        mPreferences.edit().putFloat(key, value).commit();
    }
}
