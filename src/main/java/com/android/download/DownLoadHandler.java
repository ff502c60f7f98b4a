/*
 * Callback base class whose methods do nothing, so callers override only the events they need.
 */
package com.android.download;

/**
 * 下载回调,按需覆盖
 */
public class DownLoadHandler {

	/** 已下载的百分比 */
	public void onProgress(int progress) {
	}

	public void onSuccess(String path) {
	}

	public void onFailure(Throwable error) {
	}
}
