// A small working replacement of the (modified) Volley library, written for this app: timeout and retries of a request.
package com.android.volley;

public class DefaultRetryPolicy {

	private int timeoutMs;
	private int retries;
	private final int maxRetries;
	private final float backoff;

	public DefaultRetryPolicy(int timeoutMs, int maxRetries, float backoff) {
		this.timeoutMs = timeoutMs;
		this.maxRetries = maxRetries;
		this.backoff = backoff;
	}

	int getTimeoutMs() {
		return timeoutMs;
	}

	/** After a timeout: true (with a longer timeout) while retries are left. */
	boolean retry() {
		if (retries >= maxRetries)
			return false;
		retries++;
		timeoutMs += (int) (timeoutMs * backoff);
		return true;
	}
}
