// A small working replacement of the (modified) Volley library, written for this app: thrown while building a request's params/body.
package com.android.volley;

public class AuthFailureError extends VolleyError {

	public AuthFailureError(String message) {
		super(message);
	}
}
