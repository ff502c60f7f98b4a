/*
 * Extends the com.tencent.smtt WebView with a thin progress bar and a hidden load-error overlay,
 * both added as children. It attaches a session cookie from shared preferences to requests for the
 * app server's host, and exposes an object named "app" that lets page script log in again or close
 * the activity. setting() runs from every constructor; it creates the cookie manager and reads
 * sessionString. setSessionString(url) stores the cookie and records currentUrl before a load, and
 * the refresh button reloads that URL. A three-finger upward drag lifts and fades the view, and a
 * background task saves downloads under Constant.PROGRAMROOT and then opens them.
 */
package com.android.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.android.util.AppHelper;
import com.android.util.LogUtil;
import com.android.util.SharedPreferenceUtils;
import com.android.util.UIUtil;
import com.ssm.common.Constant;
import com.ssm.common.FileUtils;
import com.ssm.common.Organization;
import com.ssm.common.Url;
import com.ssm.model.LoginResult;
import com.ssm.service.LoginService;
import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.youfang.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;

@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class HWebView extends WebView implements View.OnClickListener {
	private IAppInterface appInterface;
	private Context ctx;
	private ProgressBar progressBar;
	private WebViewClient bgyWebViewClient;
	private WebChromeClient bgyWebChromeClient;
	private CookieManager cookieManager;
	// Cookie string read from preference file "sys", key "session", and handed as-is to
	// CookieManager.setCookie for matching hosts. It is read again after a successful reLoad
	// login.
	private String sessionString;

	private float downY, moveY;
	// Counts pointers currently down: ACTION_DOWN sets 1 and each extra pointer adds one, so 3
	// means three fingers are on the screen.
	private int mode = 0;
	private OnPullEvent onPullEvent;
	// True while the current drag has gone more than 700 pixels upward; checked on ACTION_UP to
	// decide between handing off and snapping back.
	private boolean sliding;
	private View loaderr;
	// Last URL given to setSessionString or to the link override; the refresh button reloads it.
	// It stays empty until one of those runs.
	private String currentUrl = "";
	// Cleared by the first onPageFinished; on KitKat, shouldInterceptRequest only syncs cookies
	// after that point.
	private boolean isFirstTime = true;

	public HWebView(Context context) {
		super(context);
		setting(context);
	}

	public HWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setting(context);
	}

	public HWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setting(context);
	}

	@SuppressLint("NewApi")
	public HWebView(Context context, AttributeSet attrs, int defStyle,
			boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
		setting(context);
	}

	public void setProgressBarVis(boolean visible) {
		AppHelper.setVisibleByBoolean(progressBar, visible);
	}

	// Shared setup for all constructors; everything the other methods rely on (overlay, progress
	// bar, clients, cookie manager, sessionString) is created here.
	private void setting(Context context) {
		ctx = context;

		loaderr = LayoutInflater.from(ctx).inflate(
				R.layout.view_webview_loaderr, null);
		TextView goback = (TextView) loaderr.findViewById(R.id.goback);
		TextView refresh = (TextView) loaderr.findViewById(R.id.refresh);
		TextView close = (TextView) loaderr.findViewById(R.id.close);
		goback.setOnClickListener(this);
		refresh.setOnClickListener(this);
		close.setOnClickListener(this);
		FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		loaderr.setLayoutParams(lp1);
		// Added hidden; onReceivedError shows it and any of its three buttons hides it again
		// through onClick.
		addView(loaderr);
		loaderr.setVisibility(View.GONE);

		progressBar = new ProgressBar(ctx, null,
				android.R.attr.progressBarStyleHorizontal);
		// Full width and 2 dp tall, pinned to the top so it overlays the page instead of pushing
		// it down.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				AppHelper.dip2px(ctx, 2.0F));
		lp.gravity = Gravity.TOP;
		progressBar.setLayoutParams(lp);
		addView(progressBar);

		this.setOnLongClickListener(mLongClickListener);
		if (this.getX5WebViewExtension() != null) {
			this.getX5WebViewExtension().setWebViewClientExtension(
					new ProxyWebViewClientExtension() {
						@Override
						public Object onMiscCallBack(String method,
								Bundle bundle) {
							return null;
						}
					});
		} else {
			Log.e("robins", "CoreVersion");
		}

		WebSettings webSetting = getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setAllowFileAccess(true);
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSetting.setSupportZoom(true);
		webSetting.setBuiltInZoomControls(true);
		webSetting.setUseWideViewPort(true);
		webSetting.setSupportMultipleWindows(false);
		webSetting.setLoadWithOverviewMode(true);
		webSetting.setDatabaseEnabled(true);
		webSetting.setAppCacheEnabled(false);
		webSetting.setDomStorageEnabled(true);
		webSetting.setGeolocationEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webSetting.setLoadsImagesAutomatically(true);
		} else {
			webSetting.setLoadsImagesAutomatically(false);
		}
		webSetting.setDatabasePath(ctx.getDir("databases", Context.MODE_PRIVATE).getPath());
		webSetting.setGeolocationDatabasePath(ctx.getDir("geolocation", Context.MODE_PRIVATE)
				.getPath());
		webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
		webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// From Honeycomb on, the setting hides the on-screen zoom buttons; older releases go
		// through setZoomControlGone's reflection instead.
		if (Integer.parseInt(android.os.Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
			webSetting.setDisplayZoomControls(false);
		} else {
			setZoomControlGone(this);
		}
		// Appended with no separator, so the marker runs straight onto the last token of the
		// default agent string.
		webSetting.setUserAgentString(webSetting.getUserAgentString()
				+ "YousoftApp");

		// Page script reaches this object under the name "app"; only the annotated methods reLoad
		// and backToHome are meant to be called from it.
		addJavascriptInterface(new AppInterface() {
			@android.webkit.JavascriptInterface
			public void reLoad() {
				// The login call runs on a worker thread, and the WebView calls are posted back to
				// the view's thread because WebView methods must run on the UI thread.
				Thread t = new Thread(new Runnable() {
					public void run() {
						LoginResult mLoginResult;
						// A stored loginType of "sale" uses LoginService.login; any other value
						// uses loginbyBIP. Both send the stored userId and pwd.
						if (SharedPreferenceUtils.getPrefString(ctx, "sys",
								"loginType").equals("sale")) {
							LoginService mLoginService = new LoginService();
							mLoginResult = mLoginService.login(
									ctx,
									SharedPreferenceUtils.getPrefString(ctx,
											"sys", "userId"),
									SharedPreferenceUtils.getPrefString(ctx,
											"sys", "pwd"), true);
						}else{
							mLoginResult = LoginService.loginbyBIP(
									ctx,
									SharedPreferenceUtils.getPrefString(ctx,
											"sys", "userId"),
									SharedPreferenceUtils.getPrefString(ctx,
											"sys", "pwd"), true);
						}
						
						// On a failed login nothing is reloaded and sessionString keeps its old
						// value.
						if (mLoginResult.isSuccess()) {
							sessionString = SharedPreferenceUtils.getPrefString(ctx,
									"sys", "session"); 
							HWebView.this.post(new Runnable() {
								public void run() {
									setSessionString(getUrl());
									loadUrl(getUrl());
								}
							});
						}
					}
				});
				t.start();
				if (appInterface != null)
					appInterface.reLoad();
			}
		}, "app");
		this.setDrawingCacheEnabled(true);
		this.setHorizontalScrollBarEnabled(false);
		this.setVerticalScrollBarEnabled(false);

		// bgyWebViewClient and bgyWebChromeClient are always null at this point, so the default
		// clients are installed first; the setters replace them later.
		setWebViewClient(bgyWebViewClient == null ? new MyWebViewClient()
				: bgyWebViewClient);
		setWebChromeClient(bgyWebChromeClient == null ? new MyChromeClient()
				: bgyWebChromeClient);
		this.setDownloadListener(new MyWebViewDownLoadListener());

		sessionString = SharedPreferenceUtils.getPrefString(ctx,
				"sys", "session");
		// createInstance must come before CookieSyncManager.getInstance, which setSessionCookie
		// also calls later.
		CookieSyncManager.createInstance(ctx);
		cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		CookieSyncManager.getInstance().sync();
		
	}

	// Call before loadUrl so the cookie is already stored when the request leaves; this also
	// records url as currentUrl for the refresh button.
	public void setSessionString(String url) {
		currentUrl = url;
		setSessionCookie(url);
	}

	// Writes sessionString only for the server host and syncs at once, so other hosts never
	// receive it.
	private void setSessionCookie(String url) {
		if (isSessionHost(url)) {
			cookieManager.setCookie(url, sessionString);
			CookieSyncManager.getInstance().sync();
		}
	}

	/**
	 * The session cookie goes only to the host of the app's server (Url.REQUEST_URL_ROOT). Hosts
	 * are compared case-insensitively, and a null host never matches.
	 */
	private boolean isSessionHost(String url) {
		String host = url == null ? null : Uri.parse(url).getHost();
		return host != null
				&& host.equalsIgnoreCase(Uri.parse(Url.REQUEST_URL_ROOT).getHost());
	}

	// Looks up a private field by name on WebView.class and puts in a controller whose zoom
	// controls are hidden. A missing field or denied access is only printed, so the zoom buttons
	// may stay visible.
	public void setZoomControlGone(View view) {
		Field field;
		try {
			field = WebView.class.getDeclaredField("mZoomButtonsController");
			field.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
					view);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				field.set(view, mZoomButtonsController);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	public WebViewClient getBgyWebViewClient() {
		return bgyWebViewClient;
	}

	// Passing null puts back a fresh default client.
	public void setBgyWebViewClient(WebViewClient bgyWebViewClient) {
		this.bgyWebViewClient = bgyWebViewClient;
		setWebViewClient(bgyWebViewClient == null ? new MyWebViewClient()
				: bgyWebViewClient);
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	// Only swaps the reference the default chrome client updates; the new bar is not added to this
	// view and the old one stays attached.
	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public WebChromeClient getBgyWebChromeClient() {
		return bgyWebChromeClient;
	}

	public void setBgyWebChromeClient(WebChromeClient bgyWebChromeClient) {
		this.bgyWebChromeClient = bgyWebChromeClient;
		setWebChromeClient(bgyWebChromeClient == null ? new MyChromeClient()
				: bgyWebChromeClient);
	}

	// Three-finger upward drag: only upward movement translates the view and lowers alpha. Release
	// past 700 pixels goes to OnPullEvent and keeps the offset; any other release animates back
	// over 200 ms and turns zoom support on again.
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mode = 1;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mode++;
			// Records the raw Y at the moment each extra finger lands; moves are measured from the
			// last one.
			downY = e.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode >= 3) {
				getSettings().setSupportZoom(false);
				// Example: downY 1500 and current raw Y 700 give moveY -800, which sets sliding; a
				// raw Y of 1000 gives -500, which does not.
				moveY = Math.abs(e.getRawY()) - Math.abs(downY);
				if (moveY < -700) {
					sliding = true;
				} else {
					sliding = false;
				}
				if (moveY <= 0) {
					setTranslationY(moveY);
					// The factors of 2 cancel, so alpha is 1 - |moveY| / height, clamped to 0..1;
					// with height 1400 and moveY -350, alpha is 0.75.
					setAlpha(Math.max(0.0f, Math.min(1.0f,
							1.0f - Math.abs(moveY) * 2.0f / getHeight() / 2.0f)));
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mode--;
			break;
		case MotionEvent.ACTION_UP:
			// When no listener is set, the event is still consumed and mode is left as is; the
			// next ACTION_DOWN resets it to 1.
			if (sliding) {
				sliding = false;
				if (onPullEvent != null) {
					mode = 0;
					onPullEvent.onTouchEvent(e);
				}
				return true;
			} else {
				mode = 0;
				getSettings().setSupportZoom(true);
				this.animate().translationY(0).alpha(1.0f).setDuration(200);
			}
			break;
		}
		return super.onTouchEvent(e);
	}

	class MyWebViewClient extends WebViewClient {
		/**
		 * Every link loads inside this view with the session cookie set first; returning true
		 * keeps the default handling out.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			setSessionString(url);
			currentUrl = url;
			view.loadUrl(url);
			return true;
		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Replaces the error page with an empty document so only the overlay shows.
			HWebView.this.loadDataWithBaseURL(null, "", "text/html", "utf-8",
					null);
			loaderr.setVisibility(View.VISIBLE);
			LogUtil.i("onPageFinished-" + errorCode);
		}

		@Override
		public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
			LogUtil.i("onPageFinished");
			isFirstTime = false;
		}
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                String url) {
            // Outside KitKat each subresource gets the cookie; on KitKat only a sync is done, and
            // only after the first page has finished.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT) {
                // A resource gets the cookie; currentUrl stays the page's.
                setSessionCookie(url);
            } else {
                if (!isFirstTime) {
                    CookieSyncManager.getInstance().sync();
                }
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            setSessionCookie(url);


        }

	}

	class MyChromeClient extends WebChromeClient {
		public void onProgressChanged(WebView view, int newProgress) {
			// The bar shows at every progress value below 100 and hides at exactly 100.
			if (newProgress != 100) {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
			} else {
				progressBar.setVisibility(View.GONE);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
	}

	// Called on release after a pull past the threshold; HWebView ignores the boolean it returns.
	public interface OnPullEvent {
		public boolean onTouchEvent(MotionEvent event);
	}

	public void setOnPullEvent(OnPullEvent onPullEvent) {
		this.onPullEvent = onPullEvent;
	}

	private interface IAppInterface {
		public void reLoad();
	}

	private abstract class AppInterface {
		public abstract void reLoad();

		/**
		 * Bridge calls arrive off the UI thread, so finish() is posted to it; ctx must be an
		 * Activity or the cast throws.
		 */
		@android.webkit.JavascriptInterface
		public void backToHome() {
			((Activity) ctx).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					((Activity) ctx).finish();
				}
			});

		}
	}

	@Override
	public void onClick(View v) {
		// Hides the overlay first, whichever button was pressed.
		loaderr.setVisibility(View.GONE);
		switch (v.getId()) {
		case R.id.goback:
			// With no history left, "go back" closes the activity.
			if (canGoBack()) {
				goBack();
			} else {
				((Activity) ctx).finish();
			}
			break;
		case R.id.refresh:
			// Goes through setSessionString so the cookie is present on the retry.
			setSessionString(currentUrl);
			loadUrl(currentUrl);
			break;
		case R.id.close:
			((Activity) ctx).finish();
			break;
		}
	}

	private class DownloaderTask extends AsyncTask<String, Void, String> {

		public DownloaderTask() {
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// params[0] is the download URL passed in by MyWebViewDownLoadListener.
				URL url = new URL(params[0]);
				URLConnection uc = url.openConnection();
				try {
					// The Cookie header must be set before getHeaderField, which connects. Any
					// exception here is ignored, and the download goes on without the cookie.
					if (Organization.getInstance(ctx).getUser() != null
							&& isSessionHost(params[0])) {
						String sessionID = Organization.getInstance(ctx)
								.getUser().getSessionID();
						uc.setRequestProperty("Cookie", "ASP.NET_SessionId="
								+ sessionID);
					}
				} catch (Exception ex) {
				}

				// The name is the text after "filename=" with quotes removed, e.g. attachment;
				// filename="a.pdf" gives a.pdf. Without that header, it is the URL's last path
				// segment: /files/b.png gives b.png.
				String contentDisposition = uc.getHeaderField("Content-Disposition");
				// 无Content-Disposition时取地址的文件名
				String fileName = contentDisposition == null ? new File(
						url.getPath()).getName() : contentDisposition.substring(
						contentDisposition.indexOf("filename=") + 9,
						contentDisposition.length()).replace("\"", "");
				String path = Constant.PROGRAMROOT + File.separator + fileName;
				File baseDir = new File(String.valueOf(Constant.PROGRAMROOT))
						.getCanonicalFile();
				File target = new File(path).getCanonicalFile();
				// The canonical target must lie inside PROGRAMROOT; a name such as "../x" resolves
				// outside it, so nothing is written and null is returned.
				if (!target.getPath().startsWith(
						baseDir.getPath() + File.separator)) {
					return null;
				}
				FileOutputStream os = new FileOutputStream(path);
				InputStream is = uc.getInputStream();
				// Copies in 1 KB chunks until read returns -1.
				byte[] buffer = new byte[1024];
				int len;
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
				}
				os.close();
				is.close();
				return fileName;
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, including a refused path, returns null, and onPostExecute shows the
				// error toast.
				return null;
			}
		}

		protected void onProgressUpdate(Void... progress) {
			super.onProgressUpdate(progress);
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			UIUtil.dismissProgressDialog();
			if (result == null) {
				Toast t = Toast.makeText(ctx, "\ufffd\ufffd\ufffd\u04f4\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u053a\ufffd\ufffd\ufffd\ufffd\u0523\ufffd",
						Toast.LENGTH_LONG);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
			} else {
				File file = new File(Constant.PROGRAMROOT, result);
				// Extensions are matched anywhere in the path, not only at the end, and only in
				// the listed cases.
				if (file.getPath().contains(".jpg")
						|| file.getPath().contains(".png")
						|| file.getPath().contains(".JPG")
						|| file.getPath().contains(".PNG")
						|| file.getPath().contains(".JPEG")
						|| file.getPath().contains(".jpeg")) {
					FileUtils.openFiles(ctx, file.getPath());
				} else {
					Intent intent = new Intent();
					// Opened only when an installed package matches the pattern; otherwise the
					// user is told to install the viewer.
					if(!AppHelper.getInstalledPackage(ctx, "cn.wps.moffice.*").isEmpty()){
						Bundle bundle = new Bundle();
						bundle.putString("OpenMode", "ReadOnly"); //只读模式
						bundle.putBoolean("SendCloseBroad", true); //布尔值，判断在关闭Wps时是否发送文档关闭的广播
						bundle.putString("ThirdPackage", ctx.getPackageName()); //字符串，文档关闭广播的第三方包名，接受此广播后可以做一些相关的操作
						bundle.putBoolean("CleanCopyPath", true); //布尔值，判断每次打开，是否删除之前复制的资源文件
						bundle.putBoolean("ClearBuffer", true); //布尔值，判断打开文件时，是否删除打开历史记录以及缓存数据
						bundle.putBoolean("ClearTrace", true); //布尔值，判断关闭时，是否删除所有关于此文档的本地历史记录、缓存文件和备份
						bundle.putBoolean("ClearFile", true);  //布尔值，关闭时是否删除局域网下载的文档

						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction(Intent.ACTION_VIEW);//设置intent的action为ACTION_VIEW

						// Explicit component, so a missing activity raises
						// ActivityNotFoundException, which is only printed.
						intent.setClassName("cn.wps.moffice_eng","cn.wps.moffice.documentmanager.PreStartActivity");
						Uri uri=Uri.fromFile(file);
						intent.setData(uri);
						intent.putExtras(bundle);

						try {
							ctx.startActivity(intent);   //开始打开文档      
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}else{
						UIUtil.showToast(ctx, "检测系统尚未安装wps软件,请下载安装！");
					}
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Downloads start only when external storage is mounted and its path is non-empty;
			// otherwise a centred toast is shown and nothing is fetched.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)
					&& !Environment.getExternalStorageDirectory().getPath()
							.equals("")) {
				Toast.makeText(ctx, "\ufffd\ufffd\ufffd\u06b4\ufffd,\ufffd\ufffd\ufffd\u053a\ufffd", Toast.LENGTH_LONG).show();
				DownloaderTask task = new DownloaderTask();
				task.execute(new String[] { url });
			} else {
				Toast t = Toast.makeText(ctx, "\ufffd\ufffd\u04aaSD\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_LONG);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
			}
		}
	}
	
    // Returning false leaves long presses to the default handling.
    View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    };
}
