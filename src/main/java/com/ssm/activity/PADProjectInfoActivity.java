/*
 * Runs a tabbed in-app browser. It opens the URL from the intent with an ASP.NET session cookie,
 * and each link followed outside a refresh opens a new MyWebView that becomes a tab once its page
 * finishes with a title. buttonList and webviewlist are parallel lists indexed by currentIndex,
 * and relativeLayout shows only the current view as child 0. Tab clicks, the list dialog, pull
 * gestures and close buttons all go through switchTabs and closeWebView to keep the lists, the tab
 * strip and currentIndex in step. A QR scan result is written into a field of the shown page.
 */
package com.ssm.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ZoomButtonsController;

import com.android.Animations.AnimationsUtil;
import com.android.Animations.Techniques;
import com.android.util.LogUtil;
import com.android.util.OnDialogListener;
import com.android.util.StringUtil;
import com.android.util.UIUtil;
import com.android.view.MyWebView;
import com.android.view.WebViewListDialog;
import com.android.view.WebViewTabButton;
import com.evlenor.activity.frame.BaseActivityForMainTint;
import com.nineoldandroids.animation.Animator;
import com.ssm.common.Organization;
import com.youfang.activity.R;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class PADProjectInfoActivity extends BaseActivityForMainTint implements
		View.OnClickListener {
	private Context ctx;
	private AlertDialog.Builder dialogBuilder;

	// 控件的定义
	private ProgressBar progressBar;
	/**
	 * Shared MATCH_PARENT params for every view built by getWebView; setViews creates them before
	 * the first getWebView call.
	 */
	private ViewGroup.LayoutParams layoutParams;
	private RelativeLayout relativeLayout;
	private HorizontalScrollView scrollView;
	/**
	 * Index i of buttonList pairs with index i of webviewlist. onPageFinished adds to both and
	 * closeWebView removes from both, so the two lists must stay the same length.
	 */
	private ArrayList<WebViewTabButton> buttonList;
	private ArrayList<MyWebView> webviewlist;
	private LinearLayout tab;

	private ImageButton backButton;
	private Button refreshButton;
	private Button listButton;
	private Button QRButton;
	private CookieManager cookieManager;
	/**
	 * Set by the refresh button and cleared when a titled page finishes, or when the reload
	 * throws. While it is set, link clicks open nothing and finished pages add no tab.
	 */
	private boolean isRefresh = false;
	private WebViewTabButton currentWebViewTabButton;
	// 缩放等级
	private WebSettings.ZoomDensity zoomDensity;
	private String url;
	/**
	 * Starts as the bare session id cookie, then is replaced by the full cookie string of
	 * sessionHost whenever a page on that host finishes.
	 */
	private String sessionString;
	/**
	 * Host of the first URL; only URLs on this host are given sessionString.
	 */
	private String sessionHost;
	private Handler handler;

	private String[] titles;

	private float downY;
	float oldDist;
	private int mode = 0;
	float textSize = 0.0F;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ipadqueryinfoforpad);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		ctx = this;
		buttonList = new ArrayList<WebViewTabButton>();
		webviewlist = new ArrayList<MyWebView>();
		// Created on the UI thread, so posted runnables run there after pending layout.
		handler = new Handler();
		setViews();
	}

	private void setViews() {
		tab = (LinearLayout) findViewById(R.id.tabContent);
		relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
		scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(this);
		refreshButton = (Button) findViewById(R.id.refreshButton);
		refreshButton.setOnClickListener(this);
		listButton = (Button) findViewById(R.id.listButton);
		listButton.setOnClickListener(this);
		QRButton = (Button) findViewById(R.id.qrbutton);
		QRButton.setOnClickListener(this);

		url = getIntent().getExtras().getString("url");
		layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// 根据手机分辨率调节缩放  
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Low density maps to CLOSE and high density to FAR. Medium and every other density, for
		// example 320 dpi, keep the MEDIUM default.
		int mDensity = metrics.densityDpi;
		zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		switch (mDensity) {
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = WebSettings.ZoomDensity.CLOSE;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = WebSettings.ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity = WebSettings.ZoomDensity.FAR;
			break;
		}
		if (this.url == null) {
			UIUtil.showToast(ctx, "查看信息失败");
			finish();
		} else {
			// 带上会话cookie加载页面
			sessionString = "ASP.NET_SessionId="
					+ Organization.getInstance(ctx).getUser().getSessionID();
			// Must exist before CookieSyncManager.getInstance() is called in
			// shouldOverrideUrlLoading.
			CookieSyncManager.createInstance(this);
			cookieManager = CookieManager.getInstance();
			// 接受cookie
			cookieManager.setAcceptCookie(true);
			// The first view is not attached here; switchTabs shows it only when onPageFinished
			// turns its page into a tab.
			MyWebView webView = getWebView();
			sessionHost = Uri.parse(url).getHost();
			// The cookie is set before loadUrl, so the first request already carries the session
			// id.
			cookieManager.setCookie(url, sessionString);
			LogUtil.i(url);
			webView.loadUrl(url);
		}
	}

	/**
	 * Compares hosts ignoring case, so a host differing only in letter case still matches. A null
	 * target, unset sessionHost or a URL without a host gives false.
	 */
	private boolean isSessionHost(String target) {
		if (sessionHost == null || target == null) {
			return false;
		}
		String host = Uri.parse(target).getHost();
		return host != null && host.equalsIgnoreCase(sessionHost);
	}

	/**
	 * @category 切换窗口时,更新WebViewTabButton状态
	 */
	private void setStatus() {
		// Only unchecks; callers then check the tab they want shown.
		for (WebViewTabButton item : buttonList) {
			item.setCheck(false);
		}
	}

	/**
	 * 切换显示的WebView，并按operationFlag增加或移除标签
	 */
	private void switchTabs(MyWebView webView, final WebViewTabButton tabButton,
			int operationFlag) {
		// relativeLayout shows one WebView at child 0, which is replaced here. operationFlag 0 adds
		// and fades in the tab, 1 fades it out and removes it when the animation ends, and 2 only
		// swaps the page, so tabButton may be null.
		if (this.relativeLayout.getChildCount() > 0) {
			// Replacing only index 0 keeps any other children of relativeLayout in place.
			this.relativeLayout.removeViewAt(0);
			this.relativeLayout.addView(webView);
		} else {
			this.relativeLayout.removeAllViews();
			this.relativeLayout.addView(webView);
		}
		if (operationFlag == 0) { // 增加了一个WebView窗口
			// Appended last, matching the new button's position at the end of buttonList.
			this.tab.addView(tabButton);
			AnimationsUtil.with(Techniques.FadeIn).duration(400)
					.playOn(tabButton);
		} else if (operationFlag == 1) { // 删减了一个WebView窗口
			AnimationsUtil.with(Techniques.FadeOut)
					.duration(400)
					.withListener(new Animator.AnimatorListener() {

						@Override
						public void onAnimationStart(Animator animation) {
						}

						@Override
						public void onAnimationRepeat(Animator animation) {
						}

						@Override
						public void onAnimationEnd(Animator animation) {
							// The button leaves the strip only after the 400 ms fade, although it
							// is already gone from buttonList.
							tab.removeView(tabButton);
						}

						@Override
						public void onAnimationCancel(Animator animation) {
						}
					}).playOn(tabButton);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			finish();
			break;
		case R.id.refreshButton:
			isRefresh = true;
			// Reloads the shown view with isRefresh set so that onPageFinished does not create a
			// duplicate tab. If there is no WebView child, the cast or call throws and the flag is
			// reset.
			try {
				((WebView) relativeLayout.getChildAt(0)).reload();
			} catch (Exception ex) {
				isRefresh = false;
			}
			break;
		case R.id.listButton:
			try {
				showWebViewList();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.qrbutton:
			Intent intent = new Intent(this, CameraActivity.class);
			intent.putExtra("from", "IPADProjectInfoActivity");
			// onActivityResult does not check request code 1; any RESULT_OK with extras is
			// handled.
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (data.getExtras() != null) {
				String qrCode = data.getExtras().getString("qrCode");
				if (StringUtil.isNotNullOrEmpty(qrCode)) {
					try {
						// Keeps the second comma-separated field: "A,123,x" gives "123". A code
						// without a comma throws, and execution falls through to the error toast.
						qrCode = qrCode.split(",")[1];
						// 设置扫描界面文本框的值，扫描内容作为转义后的字符串字面量传入
						((WebView) relativeLayout.getChildAt(0)).loadUrl("javascript:document.getElementById('txtRgQueueNo').value="
								+ JSONObject.quote(qrCode));
						// Skips the error toast reached by every failure path.
						return;
					} catch (Exception e) {
					}
				}
			}

			UIUtil.showToast(ctx, "扫描数据出错，请重新扫描!");

		}
	}

	/**
	 * Position of the shown tab in both parallel lists.
	 */
	private int currentIndex = 0;
	/**
	 * Time of the last accepted tab click, used to detect a second click within 500 ms.
	 */
	private long clickTime = 0;

	private void showWebViewList() {
		if (this.buttonList.size() == 0)
			return;
		// Saved before the dialog runs so that onSelect can tell whether the dialog removed the
		// shown tab.
		currentWebViewTabButton = this.buttonList.get(currentIndex);
		LogUtil.i("1-" + currentIndex);
		WebViewListDialog webViewListDialog = new WebViewListDialog(ctx,
				webviewlist, buttonList, currentIndex);
		webViewListDialog.setOnDialogListener(new OnDialogListener() {
			@Override
			public void onSelect(int selectIndex) {
				super.onSelect(selectIndex);
				LogUtil.i("2-" + currentIndex);
				// The dialog may have closed every tab.
				if (buttonList.size() == 0) {
					finish();
					return;
				}
				if (selectIndex < 0) {
					selectIndex = 0;
					currentIndex = 0;
				}
				LogUtil.i("3-" + currentIndex);
				LogUtil.i("4-" + selectIndex);
				setStatus();
				// The tab strip is rebuilt from buttonList in list order. A closed shown tab swaps the page too.
				tab.removeAllViews();
				// The page is swapped when the choice changed or the previously shown button is
				// gone. For example, if the shown tab at index 2 is closed in the dialog and 2 is
				// selected again, contains() is false, so the new occupant of index 2 is shown.
				if (selectIndex != currentIndex || !buttonList.contains(currentWebViewTabButton)) {
					currentIndex = selectIndex;
					buttonList.get(currentIndex).setCheck(true);
					for (int i = 0; i < buttonList.size(); i++) {
						tab.addView(buttonList.get(i));
					}
					switchTabs(webviewlist.get(currentIndex), null, 2);
				} else {
					buttonList.get(currentIndex).setCheck(true);
					for (int i = 0; i < buttonList.size(); i++) {
						tab.addView(buttonList.get(i));
					}
				}
			}
		});
		webViewListDialog.show();
	}

	private MyWebView getWebView() {
		MyWebView webView = new MyWebView(PADProjectInfoActivity.this);
		// Starts pages at 50 percent scale.
		webView.setInitialScale(50);
		WebSettings ws = webView.getSettings();

		// 允许执行javaScript脚本
		ws.setJavaScriptEnabled(true);
		// 缩放功能
		ws.setSupportZoom(true);
		// 设置适应当前分辨率(手机分辨率)   
		ws.setDefaultZoom(zoomDensity);
		ws.setBuiltInZoomControls(true);
		// 支持viewport宽度
		ws.setUseWideViewPort(true);
		// 隐藏缩放控件
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
			ws.setDisplayZoomControls(false);
		} else {
			setZoomControlGone(webView);
		}
		// 设置WebViewClient WebChromeClient
		webView.setWebViewClient(new webViewClient());
		webView.setWebChromeClient(new chromeClient());
		webView.setLayoutParams(layoutParams);

		webView.setDrawingCacheEnabled(true);
		// A pull gesture on any view closes the tab at currentIndex and consumes the event.
		webView.setOnPullEvent(new MyWebView.OnPullEvent() {
			@Override
			public boolean onTouchEvent(MotionEvent event) {
				closeWebView(currentIndex);
				return true;
			}
		});
		return webView;
	}

	class chromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Below 100 the bar shows progress; at 100 it hides and the refresh broadcast is sent.
			if (newProgress < 100) {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
			} else {
				progressBar.setVisibility(View.GONE);
				// 页面加载完成后通知刷新WebView列表
				Intent intent = new Intent();
				intent.setAction("YFREFRESWEBVIEWLIST");
				sendBroadcast(intent);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			LogUtil.i(view.getTitle() + progressBar.getProgress());
		}
	}

	class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the tapped view from navigating. A fresh view loads the link
			// instead and becomes a new tab only when onPageFinished sees a title. While
			// refreshing, the link is dropped.
			if (!isRefresh) {
				if (isSessionHost(url)) {
					cookieManager.setCookie(url, sessionString);
				}
				CookieSyncManager.getInstance().sync();
				// Replaces the activity's url so that the new view loads this link.
				PADProjectInfoActivity.this.url = url;
				WebView webView = getWebView();
				webView.loadUrl(PADProjectInfoActivity.this.url);
			}

			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Pages with an empty title neither add a tab nor clear isRefresh.
			if (StringUtil.isNotNullOrEmpty(view.getTitle())) {
				if (isSessionHost(url)) {
					sessionString = cookieManager.getCookie(url);
				}
				if (!isRefresh) {
					setStatus();
					// 新建WebViewTabButton
					final WebViewTabButton tabButton = new WebViewTabButton(ctx);
					tabButton.setTextViewText(view.getTitle());
					tabButton.setCheck(true);
					tabButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Clicks more than 500 ms apart select the tab. A second click within
							// 500 ms closes the tab at currentIndex, which is this tab if the
							// first click selected it: a click at 0 ms selects it and one at 300
							// ms closes it.
							if (System.currentTimeMillis() - clickTime > 500) {
								clickTime = System.currentTimeMillis();
								if (!tabButton.isCheck()) {
									setStatus();
									tabButton.setCheck(true);
									currentIndex = buttonList.indexOf(tabButton);
									switchTabs(webviewlist.get(currentIndex),
											null, 2);
								}
							} else {
								closeWebView(currentIndex);
							}
						}
					});
					tabButton
							.setOnCloseListener(new WebViewTabButton.OnCloseListener() {
								@Override
								public void onClose(int viewId, boolean isCheck) {
									try {
										// The index is looked up at close time because earlier
										// closes shift positions.
										int index = buttonList
												.indexOf(tabButton);
										LogUtil.i(index);
										closeWebView(index);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
					// The first tab gets id 0, later ones get the last id plus one; ids 0, 1, 2
					// give 3. closeWebView finds buttons by these ids.
					if (buttonList.size() == 0) {
						currentIndex = 0;
						tabButton.setId(0);
					} else {
						// Set to the index the tab will have after the add below.
						currentIndex = buttonList.size();
						tabButton.setId(buttonList.get(buttonList.size() - 1)
								.getId() + 1);
					}
					webviewlist.add((MyWebView) view);
					buttonList.add(tabButton);
					// 切换WebView窗口标签
					switchTabs((MyWebView) view, tabButton, 0);
					// Posted so that the scroll runs after the new button has been laid out and
					// the strip has its full width.
					handler.post(new Runnable() {
						@Override
						public void run() {
							scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
						}
					});
				} else {
					isRefresh = false;
				}
			}
		}
	}

	/**
	 * When the tab at actionPageIndex is checked, the entries at currentIndex are removed and the
	 * previous tab is shown, or the new first one if index 0 was closed; if no tab remains, the
	 * activity finishes. Otherwise that tab's button is removed at once, and currentIndex moves
	 * down when the removed tab was before it. For example, with tabs 0 to 3 and current 2,
	 * closing 1 makes current 1.
	 */
	private void closeWebView(int actionPageIndex) {
		try {
			// The departing button is captured before removal so that switchTabs can fade it out.
			WebViewTabButton b = (WebViewTabButton) findViewById(buttonList
					.get(currentIndex).getId());
			if (buttonList.get(actionPageIndex).isCheck()) {
				buttonList.remove(currentIndex);
				webviewlist.remove(currentIndex);
				if (buttonList.size() == 0) {
					finish();
				} else {
					// For example, closing the current tab 2 shows tab 1.
					if (currentIndex != 0) {
						currentIndex--;
						buttonList.get(currentIndex).setCheck(true);
						switchTabs(webviewlist.get(currentIndex), b, 1);
					} else {
						currentIndex = 0;
						buttonList.get(0).setCheck(true);
						switchTabs(webviewlist.get(currentIndex), b, 1);
					}
				}
			} else {
				tab.removeView(findViewById(buttonList.get(actionPageIndex)
						.getId()));
				buttonList.remove(actionPageIndex);
				webviewlist.remove(actionPageIndex);
				if (actionPageIndex < currentIndex)
					currentIndex--;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses reflection to replace WebView's private mZoomButtonsController with one whose zoom
	 * controls are hidden. A missing field or denied access is only printed, leaving the default
	 * controls.
	 */
	public void setZoomControlGone(View view) {
		Field mZoomButtonsController;
		try {
			mZoomButtonsController = WebView.class
					.getDeclaredField("mZoomButtonsController");
			mZoomButtonsController.setAccessible(true);
			ZoomButtonsController zoomButtonsController = new ZoomButtonsController(
					view);
			zoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				mZoomButtonsController.set(view, zoomButtonsController);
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
}
