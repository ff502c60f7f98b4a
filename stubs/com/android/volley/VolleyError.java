// A small working replacement of the (modified) Volley library, written for this app: a failed request.
package com.android.volley;

/**
 * Unlike Volley's, carries no networkResponse.
 */
public class VolleyError extends Exception {

	public VolleyError(String message) {
		super(message);
	}

	public VolleyError(Throwable cause) {
		super(cause);
	}
}
