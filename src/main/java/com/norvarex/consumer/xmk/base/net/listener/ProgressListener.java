/*
 * Callback handed to XmnHttp uploads, receiving a current length, a total length and a done flag.
 */
package com.norvarex.consumer.xmk.base.net.listener;

/**
 * 上传进度回调
 */

public interface ProgressListener {
	void onProgress(long currentLength, long totalLength, boolean done);
}
