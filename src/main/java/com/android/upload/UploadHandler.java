/*
 * Callbacks for AsyncHttpClient.post, all run on the main thread. Subclasses must handle success
 * and failure; the other callbacks are optional no-ops. Non-2xx statuses also reach onFailure,
 * with their headers and body.
 */
package com.android.upload;

import org.apache.http.Header;

/**
 * 上传回调,全部在主线程调用
 */
public abstract class UploadHandler {

	public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

	/** 连不上时statusCode为0,headers与responseBody为null */
	public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

	public void onStart() {
	}

	/** progress为百分比 */
	public void onProgress(int bytesWritten, int totalSize, int progress) {
	}

	/** 第retryNo次重试 */
	public void onRetry(int retryNo) {
	}

	public void onCancel() {
	}

	public void onFinish() {
	}
}
