// A small working replacement of the (modified) Volley library, written for this app: a request whose result is the body as text.
package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

public class StringRequest extends Request<String> {

	private final Response.Listener<String> listener;

	public StringRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, Response.CancelListener cancelListener) {
		super(method, url, errorListener, cancelListener);
		this.listener = listener;
	}

	@Override
	protected String parseResponse(byte[] data, String charset) {
		try {
			// Without a charset in the response this is UTF-8; Volley's StringRequest uses
			// ISO-8859-1.
			return new String(data, charset);
		} catch (UnsupportedEncodingException e) {
			return new String(data);
		}
	}

	@Override
	protected void deliverResponse(String response) {
		if (listener != null)
			listener.onResponse(response);
	}
}
