package com.norvarex.consumer.network.dataresolve;

/**
 * Every hook is an empty no-op, so a subclass overrides only the ones it needs.
 */
public class CallBack {
	
	/**
	 * 开始执行网络请求时回调
	 */
	public void onStart(){};
	
	/**
	 * 请求执行成功回调
	 */
	public void onSuccess(String content){};
	
	/**
	 * 请求执行失败回调
	 */
	public void onFail(String error){};
	
	
	/**
	 * 上传文件时 进度
	 * @param contentMaxLenght  上传文件总大小
	 * @param currentLenght     已上传文件大小
	 */
	public void onLoading(long contentMaxLenght, long currentLenght){};
}
