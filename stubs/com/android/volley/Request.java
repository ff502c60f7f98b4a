// A small working replacement of the (modified) Volley library, written for this app: one HTTP request (form params, headers, timeout).
package com.android.volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class Request<T> {

	private final int method;
	private final String url;
	private final Response.ErrorListener errorListener;
	private final Response.CancelListener cancelListener;
	private final Map<String, String> headers = new HashMap<String, String>();
	private DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(2500, 1, 1f);
	private Object tag;
	private volatile boolean canceled;

	public Request(int method, String url, Response.ErrorListener errorListener, Response.CancelListener cancelListener) {
		this.method = method;
		this.url = url;
		this.errorListener = errorListener;
		this.cancelListener = cancelListener;
	}

	/** 1 = POST (form body), otherwise GET. */
	public int getMethod() {
		return method;
	}

	public String getUrl() {
		return url;
	}

	/** The headers sent with the request; callers change this map in place. */
	public Map<String, String> getRequestHeaders() {
		return headers;
	}

	protected Map<String, String> getParams() throws AuthFailureError {
		return null;
	}

	/** The params url-encoded as UTF-8, or null when there are none. */
	public byte[] getBody() throws AuthFailureError {
		Map<String, String> params = getParams();
		if (params == null || params.isEmpty())
			return null;
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0)
					sb.append('&');
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			return sb.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public Request<T> setRetryPolicy(DefaultRetryPolicy retryPolicy) {
		this.retryPolicy = retryPolicy;
		return this;
	}

	DefaultRetryPolicy getRetryPolicy() {
		return retryPolicy;
	}

	Object getTag() {
		return tag;
	}

	/** Stops delivery of the result and tells the cancel listener. */
	void cancel() {
		canceled = true;
		if (cancelListener != null)
			cancelListener.onCancele();
	}

	boolean isCanceled() {
		return canceled;
	}

	/** Turns the response body into the result type (worker thread). */
	protected abstract T parseResponse(byte[] data, String charset);

	/** Hands the result to the listener (main thread). */
	protected abstract void deliverResponse(T response);

	void deliverError(VolleyError error) {
		if (errorListener != null)
			errorListener.onErrorResponse(error);
	}
}
