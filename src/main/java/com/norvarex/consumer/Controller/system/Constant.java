/*
 * Holds app-wide constants: file names, cache and storage paths built from external storage, and a
 * few mutable static values that any class can read or overwrite.
 */
package com.norvarex.consumer.Controller.system;

import android.os.Environment;

import com.norvarex.consumer.model.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class Constant {
	public static final String DESCRIPTOR = "com.umeng.share";
	/**
	 * 常用数据
	 */
	public static final String START_CARCH_IMG = "startimg.jpg";// 启动页面图片名字
	public static final String RECENTLY_TAG = " --- ";
	
	/**
	 * Mutable and shared; it stays zero until some caller assigns it.
	 */
	public static long mLongCaseData = 0;
	
	/**
	 * 调用系统相机时的file
	 */
	public static final String ZSQ_PHOTO_NAME = "temp.jpg";

	/**
	 * cache
	 */
	public static String SDCARD = "" + Environment.getExternalStorageDirectory();
	/**
	 * Computed once at class load from SDCARD, so later changes to SDCARD do not alter it.
	 */
	public static String IMAGE_CACHE = SDCARD + "/Android/data/com.norvarex.consumer/cache/image";
	
	/**
	 * 保存到文件的地址
	 */
	public static String RECENTLY_FILE = "recently.txt";
	public static String TYPE = "0";
	public static String SEARCH = "search.txt";
	public static String REGIONAL="regional.txt";//区域设置
	public static String PRAISE="praise.txt";//点赞
	
	
	/**
	 * One static list shared across the app; it starts empty, and nothing here bounds or clears
	 * it.
	 */
	public static List<ImageItem> list = new ArrayList<ImageItem>();
	
	/**
	 * 文件夹地址
	 */
	public static final String PATH = Environment.getExternalStorageDirectory().getPath()
			+"/xmn/Consumer";
	/**
	 * Both folders sit under PATH and end with a slash, so a file name can be appended directly.
	 */
	public static String FILE_CACHE = PATH + "/data/";
	public static String FILE_IMGDATA = PATH + "/imgdata/";
	
	public static class Config {
		public static final boolean DEVELOPER_MODE = false;
	}
}
