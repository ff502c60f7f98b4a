// A small working replacement of the (modified) Volley library, written for this app: runs requests over HttpURLConnection on a small thread pool and delivers on the main thread.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RequestQueue {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Set<Request<?>> current = ConcurrentHashMap.newKeySet();
	private final List<Request<?>> waiting = new ArrayList<Request<?>>();
	private ExecutorService pool;

	/** Starts the workers and runs the requests added before. */
	public synchronized void start() {
		if (pool == null) {
			pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "volley-worker");
					t.setDaemon(true);
					return t;
				}
			});
		}
		for (Request<?> r : waiting)
			submit(r);
		waiting.clear();
	}

	public synchronized <T> Request<T> add(Request<T> request) {
		current.add(request);
		if (pool == null)
			waiting.add(request);
		else
			submit(request);
		return request;
	}

	/** Cancels every pending request with this tag: nothing is delivered, its CancelListener is told. */
	public void cancelAll(Object tag) {
		for (Request<?> r : current) {
			if (r.getTag() == tag && current.remove(r))
				r.cancel();
		}
	}

	private <T> void submit(final Request<T> request) {
		pool.execute(new Runnable() {
			@Override
			public void run() {
				if (request.isCanceled())
					return;
				T result = null;
				VolleyError error = null;
				try {
					result = perform(request);
				} catch (VolleyError e) {
					error = e;
				} catch (Exception e) {
					error = new VolleyError(e);
				}
				final T res = result;
				final VolleyError err = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!current.remove(request) || request.isCanceled())
							return;
						if (err != null)
							request.deliverError(err);
						else
							request.deliverResponse(res);
					}
				});
			}
		});
	}

	private static <T> T perform(Request<T> request) throws Exception {
		byte[] body = request.getBody();
		DefaultRetryPolicy policy = request.getRetryPolicy();
		while (true) {
			HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			try {
				conn.setConnectTimeout(policy.getTimeoutMs());
				conn.setReadTimeout(policy.getTimeoutMs());
				conn.setUseCaches(false);
				for (Map.Entry<String, String> h : request.getRequestHeaders().entrySet())
					conn.setRequestProperty(h.getKey(), h.getValue());
				// Only method 1 becomes POST and any other value goes out as GET; Volley sends its
				// other Method constants, such as PUT = 2, with their own verbs.
				if (request.getMethod() == 1) {
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					if (body != null)
						out.write(body);
					out.close();
				}
				int status = conn.getResponseCode();
				InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				if (in != null) {
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) != -1;)
						data.write(buf, 0, n);
					in.close();
				}
				if (status < 200 || status > 299)
					throw new VolleyError("HTTP " + status + " " + request.getUrl());
				return request.parseResponse(data.toByteArray(), charset(conn.getContentType()));
			} catch (SocketTimeoutException e) {
				if (!policy.retry())
					throw new VolleyError(e);
			} finally {
				conn.disconnect();
			}
		}
	}

	/** The charset named in the Content-Type header, UTF-8 when none. */
	private static String charset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				String p = part.trim();
				if (p.toLowerCase().startsWith("charset="))
					return p.substring(8).replace("\"", "");
			}
		}
		return "UTF-8";
	}
}
