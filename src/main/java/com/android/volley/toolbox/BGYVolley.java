/*
 * Wraps the app's shared Volley queue for form POST requests that carry a saved session cookie,
 * and adds file upload and download helpers. Every startRequest overload funnels into the
 * eight-argument one, which can show a progress dialog, sets headers and a retry policy, and
 * enqueues the request. When a response's ret field is 101, reload logs in again with stored
 * credentials, saves the new session cookie and repeats the original request. The number of these
 * repeats is capped by the static retryCount, which all requests share.
 */
package com.android.volley.toolbox;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.application.HApplication;
import com.android.download.DownLoadHandler;
import com.android.download.DownloadTask;
import com.android.upload.AsyncHttpClient;
import com.android.upload.RequestParams;
import com.android.upload.UploadHandler;
import com.android.util.LogUtil;
import com.android.util.OnDialogListener;
import com.android.util.PackageUtil;
import com.android.util.SharedPreferenceUtils;
import com.android.util.StringUtil;
import com.android.util.UIUtil;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.OnHttpListener;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BGYVolley {

	public static RequestQueue newRequestQueue(Context context) {
		// The context is ignored; every request goes into the single queue held by HApplication.
		return HApplication.getInstance().getRequestQueue();
	}

	public static void startRequest(final Context ctx, boolean showProgress,
			final String url, final Map<String, String> map,
			OnHttpListener httpListener) {
		// Defaults to a 20 second timeout and delivers only to the OnHttpListener.
		startRequest(ctx, showProgress, url, map, null, null, httpListener, 20);
	}

	public static void startRequest(final Context ctx, final String url,
			final Map<String, String> map, OnHttpListener httpListener) {
		startRequest(ctx, true, url, map, null, null, httpListener, 20);
	}

	public static void startRequest(final Context ctx, boolean showProgress,
			final String url, final Map<String, String> map,
			Response.Listener<String> responseListener,
			Response.ErrorListener errorListener) {
		// Delivers only to the Volley-style listeners, with a 20 second timeout.
		startRequest(ctx, showProgress, url, map, responseListener,
				errorListener, null, 20);
	}

	public static void startRequest(final Context ctx, final String url,
			final Map<String, String> map,
			Response.Listener<String> responseListener,
			Response.ErrorListener errorListener) {
		startRequest(ctx, true, url, map, responseListener, errorListener,
				null, 20);
	}

	/**
	 * Any of the three listeners may be null. Each non-null one gets the same response or error,
	 * so passing both styles delivers twice. timeOut is in seconds.
	 */
	public static void startRequest(final Context ctx, boolean showProgress,
			final String url, final Map<String, String> map,
			final Response.Listener<String> responseListener,
			final Response.ErrorListener errorListener,
			final OnHttpListener httpListener, int timeOut) {

		// Start time, used only for the elapsed-time log on success.
		final long time = System.currentTimeMillis();

		final RequestQueue queue = newRequestQueue(ctx);

		if (showProgress) {
			try {
				// Cancelling the dialog cancels requests in the shared queue tagged with ctx. A
				// failure to show the dialog is swallowed, so the request is still sent.
				UIUtil.showProgressDialog(ctx, new OnDialogListener() {
					@Override
					public void onCancel() {
						super.onCancel();
						queue.cancelAll(ctx);
					}
				});
			} catch (Exception e) {
			}
		}

		// Method 1 is POST in Volley's Request.Method; the body is the form-encoded map returned
		// by getParams below.
		StringRequest postRequest = new StringRequest(1,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						UIUtil.dismissProgressDialog();
						// ret为101表示超时，重新登录后再请求（最多两次）
						try {
							// A body that is not JSON throws here, skips the retry check and is
							// delivered unchanged.
							boolean reload = new JSONObject(response).optString(
									"ret").equals("101");
							// retryCount is static, so the cap of two re-logins covers all
							// requests together. The single & evaluates both sides. Example: two
							// 101 replies take retryCount from 0 to 1 to 2, with a re-login each
							// time; a third 101 fails the test, is delivered as it is, and the
							// count resets to 0.
							if (retryCount < 2 & reload) {
								LogUtil.i("超时了" + retryCount);
								retryCount++;

								BGYVolley.reload(ctx, url, map,
										responseListener, errorListener,
										httpListener);
								// reload calls the original listeners later, and returning here
								// keeps this 101 response from reaching them.
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						LogUtil.i("耗时：" + (System.currentTimeMillis() - time)
								+ "mm，访问返回的数据:" + response + "");

						// Reset after any delivered response, so the next session expiry gets two
						// fresh attempts.
						retryCount = 0;

						if (responseListener != null) {
							responseListener.onResponse(response);
						}

						if (httpListener != null) {
							httpListener.onResponse(response);
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// 基本访问返回失败
						if (httpListener != null && error != null) {
							// The dialog is dismissed only inside these branches, when the error
							// is non-null and a listener of that kind exists.
							UIUtil.dismissProgressDialog();
							error.printStackTrace();
							httpListener.onErrorResponse(error);
						}

						if (errorListener != null && error != null) {
							UIUtil.dismissProgressDialog();
							error.printStackTrace();
							errorListener.onErrorResponse(error);
						}

					}
				}, new Response.CancelListener() {
					@Override
					public void onCancele() {
						// Cancelling the request only closes the dialog; no listener is told.
						UIUtil.dismissProgressDialog();
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				return map;
			}

		};

		// Headers are rebuilt from scratch. Cookie is the session string saved by reload, or empty
		// before any login, and version is the app's version name.
		postRequest.getRequestHeaders().clear();
		postRequest.getRequestHeaders().put("Cookie",
				SharedPreferenceUtils.getPrefString(ctx, "sys", "session", ""));
		postRequest.getRequestHeaders().put("device", "android");
		postRequest.getRequestHeaders().put("version",
				PackageUtil.getVersionName(ctx) + "");

		// DefaultRetryPolicy takes milliseconds: the default 20 seconds becomes 20000 ms, with one
		// retry and a backoff multiplier of 1.0.
		postRequest.setRetryPolicy(new DefaultRetryPolicy(timeOut * 1000,
				1, 1.0F));

		try {
			// Logs the URL with the decoded form body as a query string. getBody can throw
			// AuthFailureError, which is only printed, and the request is still enqueued.
			LogUtil.i("开始访问:" + postRequest.getUrl() + "?"
					+ StringUtil.getUtf8Decode(new String(postRequest.getBody())));
		} catch (AuthFailureError e) {
			e.printStackTrace();
		}
		queue.add(postRequest);
		queue.start();

	}

	/** 重连 */
	private static int retryCount = 0;

	/** 重新登录未成功：原请求以错误结束 */
	private static void reloadFailed(VolleyError error,
			Response.ErrorListener errorListener, OnHttpListener httpListener) {
		// Both listener kinds get the same error, and either may be null.
		if (errorListener != null) {
			errorListener.onErrorResponse(error);
		}
		if (httpListener != null) {
			httpListener.onErrorResponse(error);
		}
	}

	/**
	 * Logs in again with the credentials saved in preferences, then repeats the original request
	 * with its original map.
	 */
	private static void reload(final Context ctx, final String url,
			final Map<String, String> originalMap,
			final Response.Listener<String> responseListener,
			final Response.ErrorListener errorListener,
			final OnHttpListener httpListener) {

		// A fresh map for the login call; originalMap is kept for the repeat.
		Map<String, String> map = new HashMap<String, String>();

		String loginType = SharedPreferenceUtils.getPrefString(ctx, "sys",
				"loginType");

		String userid = SharedPreferenceUtils
				.getPrefString(ctx, "sys", "userId");
		String pwd = SharedPreferenceUtils.getPrefString(ctx, "sys", "pwd");

		// A loginType of sale logs in by user id; any other value uses the bip fields with the
		// same stored id and password.
		if (loginType.equals("sale")) {
			map.put("api", "login");
			map.put("userid", userid);
			map.put("pwd", pwd);
		} else {
			map.put("api", "loginbybip");
			map.put("bip", userid);
			map.put("bpwd", pwd);
		}

		String urlHead = SharedPreferenceUtils.getPrefString(ctx,
				"systemSetting", "urlRoot");
		if (!StringUtil.isNotNullOrEmpty(urlHead)) {
			// 未设置服务器地址：保存的密码不发往别处，原请求以错误结束
			reloadFailed(new VolleyError("urlRoot"), errorListener, httpListener);
			return;
		}

		// Login goes through startLoginRequest, not startRequest. Its reply is therefore never
		// checked for ret 101 and cannot recurse into reload, and no dialog is shown.
		BGYVolley.startLoginRequest(ctx, false, urlHead + "/open/handler.ashx", map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);

							// getString throws when ret is missing. That case, any ret other than
							// 0 and an unreadable body all end in reloadFailed, with the raw
							// response as the message.
							final String ret = json.getString("ret");
							if (ret.equals("0")) {
								JSONObject jsonObject = (JSONObject) json
										.get("info");
								// Stored in the form the Cookie header expects, so every later
								// request sends it, including the repeat below.
								SharedPreferenceUtils.setPrefString(ctx, "sys",
										"session", "ASP.NET_SessionId="
												+ jsonObject.get("SessionID")
														.toString());

								// The four-argument overload shows a progress dialog and runs the
								// 101 check again, so retryCount still bounds the loop. These
								// wrapper listeners only forward to the caller's own.
								startRequest(ctx, url, originalMap,
										new Response.Listener<String>() {
											@Override
											public void onResponse(
													String response) {

												if (responseListener != null) {
													responseListener
															.onResponse(response);
												}

												if (httpListener != null) {
													httpListener
															.onResponse(response);
												}

											}
										}, new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {
												// 基本访问返回失败
												if (errorListener != null
														&& error != null) {
													UIUtil.dismissProgressDialog();
													error.printStackTrace();
													errorListener
															.onErrorResponse(error);
												}

												if (httpListener != null
														&& error != null) {
													UIUtil.dismissProgressDialog();
													error.printStackTrace();
													httpListener
															.onErrorResponse(error);
												}

											}
										});
								// Skips reloadFailed, since the repeated request now owns
								// delivery.
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						reloadFailed(new VolleyError(response), errorListener,
								httpListener);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (error != null) {
							UIUtil.dismissProgressDialog();
							// A transport failure of the login call ends the original request with
							// that same error.
							reloadFailed(error, errorListener, httpListener);
						}
					}
				});
	}

	/**
	 * Bare POST used only for login. It sends no device or version headers, makes no ret check and
	 * uses a fixed 200 second timeout. Both listeners are called without null checks, so callers
	 * must pass both.
	 */
	private static void startLoginRequest(final Context ctx, boolean showProgress,
			final String url, final Map<String, String> map,
			final Response.Listener<String> responseListener,
			final Response.ErrorListener errorListener) {

		final RequestQueue queue = newRequestQueue(ctx);

		if (showProgress) {
			try {
				UIUtil.showProgressDialog(ctx, new OnDialogListener() {
					@Override
					public void onCancel() {
						super.onCancel();
						queue.cancelAll(ctx);
					}
				});
			} catch (Exception e) {

			}
		}

		StringRequest postRequest = new StringRequest(1,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						UIUtil.dismissProgressDialog();

						LogUtil.i("访问返回的数据:" + response);

						responseListener.onResponse(response);
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (error != null) {
							UIUtil.dismissProgressDialog();
							error.printStackTrace();
							errorListener.onErrorResponse(error);
						}

					}
				}, new Response.CancelListener() {
					@Override
					public void onCancele() {
						UIUtil.dismissProgressDialog();
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				return map;
			}

		};

		postRequest.getRequestHeaders().clear();
		postRequest.getRequestHeaders().put("Cookie",
				SharedPreferenceUtils.getPrefString(ctx, "sys", "session", ""));

		// 200 * 1000 gives 200000 ms per attempt, with one retry.
		postRequest.setRetryPolicy(new DefaultRetryPolicy(200 * 1000,
				1, 1.0F));

		// 请求体含登录密码，只记录地址
		LogUtil.i("开始访问:" + postRequest.getUrl());
		queue.add(postRequest);
		queue.start();

	}

	/** 上传文件 */
	public static void uploadFile(final Context ctx, String path, String url,
			final UploadHandler handler) {

		// A null or empty path only shows a toast; the handler gets no callback.
		if (path == null || TextUtils.isEmpty(path)) {
			Toast.makeText(ctx, "路径为空,上传失败", Toast.LENGTH_LONG).show();
			return;
		}

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		File file = new File(path);
		try {
			// The file goes under the profile_picture field. If put throws, a toast is shown and
			// nothing is posted.
			params.put("profile_picture", file);
			// 上传的文件名
			params.put("filename", file.getName());
		} catch (Exception e) {
			Toast.makeText(ctx, "文件不存在,上传失败", Toast.LENGTH_LONG).show();
			return;
		}

		// The wrapper lets the base class run first and then forwards each callback to handler,
		// except onSuccess.
		client.post(url, params, new UploadHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Only status 200 reaches handler; any other success status is dropped.
				if (statusCode == HttpURLConnection.HTTP_OK)
					handler.onSuccess(statusCode, headers, responseBody);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				handler.onFailure(statusCode, headers, responseBody, error);
			}

			@Override
			public void onCancel() {
				super.onCancel();
				handler.onCancel();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				handler.onFinish();
			}

			@Override
			public void onRetry(int retryNo) {
				super.onRetry(retryNo);
				handler.onRetry(retryNo);
			}

			@Override
			public void onStart() {
				super.onStart();
				handler.onStart();
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize, int progress) {
				super.onProgress(bytesWritten, totalSize, progress);
				handler.onProgress(bytesWritten, totalSize, progress);
			}

		});

	}

	/** 下载文件 */
	public static void downFile(String url, String sdPath,
			DownLoadHandler handler) {
		// DownloadTask gets the handler and is started with url and sdPath as its arguments;
		// neither is checked here.
		DownloadTask downloadTask = new DownloadTask(handler);
		downloadTask.execute(url, sdPath);
	}

}
