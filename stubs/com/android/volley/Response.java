// A small working replacement of the (modified) Volley library, written for this app: the callbacks of a request.
package com.android.volley;

public class Response {

	public interface Listener<T> {
		void onResponse(T response);
	}

	public interface ErrorListener {
		void onErrorResponse(VolleyError error);
	}

	/** Called when the request is cancelled (spelt as this app's Volley spells it). */
	public interface CancelListener {
		void onCancele();
	}
}
