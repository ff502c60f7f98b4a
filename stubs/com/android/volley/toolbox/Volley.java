// A small working replacement of the (modified) Volley library, written for this app: makes the app's request queue.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {

	/** A started queue (this replacement keeps no disk cache, so the context is not needed). */
	public static RequestQueue newRequestQueue(Context context) {
		RequestQueue queue = new RequestQueue();
		queue.start();
		return queue;
	}
}
