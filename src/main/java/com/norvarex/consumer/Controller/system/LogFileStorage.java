/*
 * Resolves a named folder under the app's external files directory and makes sure it exists before
 * returning it.
 */
package com.norvarex.consumer.Controller.system;

import android.content.Context;

import java.io.File;

/**
 * 日志文件的存放目录
 */
public class LogFileStorage {

    /**
     * 应用外部存储下的 name 目录，不存在时创建
     */
    public static File getExternalDir(Context context, String name) {
        File dir = new File(context.getExternalFilesDir(null), name);
        // Also creates missing parents; if the folder already exists this does nothing.
        dir.mkdirs();
        return dir;
    }
}
