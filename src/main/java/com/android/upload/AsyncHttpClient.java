/*
 * Uploads RequestParams as a multipart/form-data POST on a new thread and relays every event to
 * the main thread through one Handler. The UploadHandler sees onStart, then any onProgress and
 * onRetry calls, then onSuccess or onFailure, and finally onFinish, in that order. send builds the
 * body parts first and measures their total so the request can stream with a fixed length. It then
 * writes the parts while reporting percentages, and reads the status, headers and body. Only
 * IOExceptions from send are retried; an HTTP error status goes to onFailure without a retry.
 */
package com.android.upload;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import android.os.Handler;
import android.os.Looper;

/**
 * 在后台线程以multipart/form-data POST上传,回调交给主线程;连接失败时重试一次
 */
public class AsyncHttpClient {

	/**
	 * With a value of 1, a failing upload is tried twice. Attempt 0 fails and posts onRetry(1);
	 * attempt 1 fails and posts onFailure(0, null, null, e).
	 */
	private static final int MAX_RETRIES = 1;
	/**
	 * All callbacks go through this main-looper Handler, so they run in the order they were
	 * posted.
	 */
	private final Handler main = new Handler(Looper.getMainLooper());

	public void post(final String url, final RequestParams params, final UploadHandler handler) {
		new Thread(new Runnable() {
			public void run() {
				main.post(new Runnable() {
					public void run() {
						handler.onStart();
					}
				});
				// The loop ends only by break: either after a send that returned, or after the
				// final failure.
				for (int attempt = 0;; attempt++) {
					try {
						send(url, params, handler);
						break;
					} catch (final IOException e) {
						if (attempt < MAX_RETRIES) {
							final int retryNo = attempt + 1;
							main.post(new Runnable() {
								public void run() {
									handler.onRetry(retryNo);
								}
							});
						} else {
							main.post(new Runnable() {
								public void run() {
									handler.onFailure(0, null, null, e);
								}
							});
							break;
						}
					}
				}
				// Posted on both paths, so onFinish always comes last.
				main.post(new Runnable() {
					public void run() {
						handler.onFinish();
					}
				});
			}
		}).start();
	}

	private void send(String url, RequestParams params, final UploadHandler handler) throws IOException {
		// The boundary is the nanosecond clock in hex with a dash prefix, and it must not occur
		// inside any part.
		String boundary = "----" + Long.toHexString(System.nanoTime());
		// 先算出各段,得到总长度
		List<Object> parts = new ArrayList<Object>();
		// Each text field becomes one byte[] part holding its header, a blank line and the UTF-8
		// value.
		for (Map.Entry<String, String> e : params.strings.entrySet()) {
			parts.add(bytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + e.getValue() + "\r\n"));
		}
		for (Map.Entry<String, File> e : params.files.entrySet()) {
			parts.add(bytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"; filename=\"" + e.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n"));
			// The File is kept as a File so its content is streamed later instead of loaded into
			// memory. The byte[] parts around it carry its header and the closing CRLF.
			parts.add(e.getValue());
			parts.add(bytes("\r\n"));
		}
		// The closing boundary is always added, so total is never 0 and the percentage below never
		// divides by zero.
		parts.add(bytes("--" + boundary + "--\r\n"));
		long total = 0;
		for (Object p : parts) {
			// Files are counted by their current length. A file must therefore keep its size until
			// it is sent, or the fixed length will not match the bytes written.
			total += p instanceof File ? ((File) p).length() : ((byte[]) p).length;
		}

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(60000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			// Sends a Content-Length of total and streams the body without the connection
			// buffering all of it.
			conn.setFixedLengthStreamingMode(total);
			OutputStream out = conn.getOutputStream();
			long written = 0;
			int last = -1;
			byte[] buf = new byte[8192];
			for (Object p : parts) {
				InputStream in = p instanceof File ? new FileInputStream((File) p) : new ByteArrayInputStream((byte[]) p);
				try {
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						written += n;
						// The values are copied into finals for the Runnable. With a total of
						// 20000, the first 8192 bytes give progress 40, and only changes in the
						// percentage are posted.
						final int w = (int) written, t = (int) total, progress = (int) (written * 100 / total);
						if (progress != last) {
							last = progress;
							main.post(new Runnable() {
								public void run() {
									handler.onProgress(w, t, progress);
								}
							});
						}
					}
				} finally {
					in.close();
				}
			}
			out.close();

			// Reading the status waits for the server's reply to the finished body.
			final int code = conn.getResponseCode();
			List<Header> list = new ArrayList<Header>();
			for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
				// The null key holds the status line, which is not a header, so it is skipped.
				if (h.getKey() != null) {
					for (String v : h.getValue()) {
						list.add(new BasicHeader(h.getKey(), v));
					}
				}
			}
			final Header[] headers = list.toArray(new Header[0]);
			// Statuses from 400 up deliver their body on the error stream, because getInputStream
			// would throw for them.
			InputStream body = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			if (body != null) {
				int n;
				while ((n = body.read(buf)) != -1) {
					bos.write(buf, 0, n);
				}
				body.close();
			}
			final byte[] response = bos.toByteArray();
			main.post(new Runnable() {
				public void run() {
					// Only 2xx counts as success. Any other status, including 3xx, goes to
					// onFailure with the response and a new IOException naming the code.
					if (code >= 200 && code < 300) {
						handler.onSuccess(code, headers, response);
					} else {
						handler.onFailure(code, headers, response, new IOException("HTTP " + code));
					}
				}
			});
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Headers and text fields are always encoded as UTF-8, matching the charset declared for the
	 * text parts.
	 */
	private static byte[] bytes(String s) {
		return s.getBytes(java.nio.charset.Charset.forName("UTF-8"));
	}
}
