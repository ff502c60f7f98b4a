/*
 * Holds the running Application as a static instance and lazily creates one Volley RequestQueue
 * shared by the whole app.
 */
package com.android.application;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 应用基类：全局实例与共用的网络请求队列
 */
public class HApplication extends Application {

	private static HApplication instance;
	private RequestQueue requestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static HApplication getInstance() {
		// Null until onCreate has run.
		return instance;
	}

	public synchronized RequestQueue getRequestQueue() {
		// Synchronized, so concurrent first calls still create only one queue.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		return requestQueue;
	}
}
