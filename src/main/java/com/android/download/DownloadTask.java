/*
 * Downloads a URL to a file off the main thread. doInBackground runs the static download and
 * relays its percentages through publishProgress, so the caller's DownLoadHandler receives
 * onProgress on the main thread. onPostExecute then calls onSuccess with the saved path or
 * onFailure with the IOException. download itself is synchronous, and UpdateService calls it
 * directly from its own worker thread.
 */
package com.android.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.os.AsyncTask;

/**
 * 后台下载: execute(url, 保存路径),进度与结果在主线程回调
 */
public class DownloadTask extends AsyncTask<String, Integer, Throwable> {

	private final DownLoadHandler handler;
	private String path;

	public DownloadTask(DownLoadHandler handler) {
		this.handler = handler;
	}

	@Override
	protected Throwable doInBackground(String... params) {
		// params[0] is the URL and params[1] the target path. The path is kept for onPostExecute.
		path = params[1];
		try {
			download(params[0], path, new DownLoadHandler() {
				@Override
				public void onProgress(int progress) {
					publishProgress(progress);
				}
			});
			// A null result means success. An IOException is returned as the result rather than
			// thrown.
			return null;
		} catch (IOException e) {
			return e;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		handler.onProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Throwable error) {
		if (error == null) {
			handler.onSuccess(path);
		} else {
			handler.onFailure(error);
		}
	}

	/** 在当前线程把url下载到path,百分比变化时调用listener.onProgress */
	public static void download(String url, String path, DownLoadHandler listener) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(60000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			// The length is -1 when the server sends none, and progress then stays at 0.
			long total = conn.getContentLength();
			File file = new File(path);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				long done = 0;
				int n, last = -1;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					done += n;
					// 500000 of 1000000 bytes gives 50. last makes onProgress fire only when the
					// whole percentage changes, so at most 101 times.
					int progress = total > 0 ? (int) (done * 100 / total) : 0;
					if (progress != last) {
						last = progress;
						listener.onProgress(progress);
					}
				}
			} finally {
				in.close();
				out.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
