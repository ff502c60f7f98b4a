/*
 * Shows a customer's questionnaire web pages as a row of browser-like tabs, each tab pairing a
 * WebViewTabButton with its own MyWebView. setViews builds the questionnaire URL from the
 * customer, stores the saved session as a cookie for that host and loads the first page. Every
 * finished page with a usable title becomes a new tab in onPageFinished, and every link clicked
 * opens in a fresh web view, so tabs pile up until closed. buttonList and webviewlist are kept
 * parallel, with currentIndex pointing at the shown pair. switchTabs, closeWebView and the list
 * dialog all read and change that shared state.
 */
package com.evlenor.activity.SalesSystem.CustomerManagement;

import android.app.Activity;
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
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ZoomButtonsController;

import com.android.Animations.AnimationsUtil;
import com.android.Animations.Techniques;
import com.android.util.AppHelper;
import com.android.util.LogUtil;
import com.android.util.OnDialogListener;
import com.android.util.SharedPreferenceUtils;
import com.android.util.StringUtil;
import com.android.util.UIUtil;
import com.android.view.MyWebView;
import com.android.view.WebViewListDialog;
import com.android.view.WebViewTabButton;
import com.evlenor.activity.frame.BaseActivity;
import com.nineoldandroids.animation.Animator;
import com.ssm.common.Url;
import com.ssm.model.Customers;
import com.youfang.activity.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 功能说明：调查问卷界面
 */
public class QuestioActivity extends BaseActivity implements View.OnClickListener{
    private Context ctx; //上下文
    private AlertDialog.Builder dialogBuilder;//弹出框
    /**
     * Chosen in setViews from the screen density and applied to every web view built later by
     * getWebView.
     */
    private WebSettings.ZoomDensity zoomDensity;//缩放
    private ViewGroup.LayoutParams layoutParams;//webview布局参数
    /**
     * Starts as the questionnaire address and is overwritten with each link followed in
     * shouldOverrideUrlLoading.
     */
    private String url;//查看地址
    private String[] titles;//标题
    private RelativeLayout content;//外容器
    private LinearLayout tab;//按钮列表
    /**
     * Holds at most one child, the web view being shown, always at index 0.
     */
    private RelativeLayout relativeLayout;//底部一体化容器
    private ProgressBar progressBar;//进度条
    private HorizontalScrollView scrollView;//滚动条

    private ImageButton backButton;//头部返回
    public Customers customer; //客户基本信息

    /**
     * Index of the shown tab, used in both buttonList and webviewlist, which must stay the same
     * length and order.
     */
    private int currentIndex = 0;
    private Handler handler;
    /**
     * Time of the last tab click; a second click within 500 ms is read as a double click that
     * closes the tab.
     */
    private long clickTime = 0;//当前点击时间，防止刷新太快
    //当前点击的按钮
    private WebViewTabButton currentWebViewTabButton;
    private ArrayList<WebViewTabButton> buttonList;//按钮集合
    private ArrayList<MyWebView> webviewlist;//webview集合

    /**
     * Cookie string sent to the questionnaire host; refreshed from the cookie store after each
     * page on that host finishes.
     */
    private String sessionString; //当前session
    /**
     * Host part of the first URL; cookies are only set for, and read back from, URLs on this host.
     */
    private String sessionHost; //问卷页面所在主机
    private CookieManager cookieManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salessystem_cus_questionactivity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        content = (RelativeLayout) findViewById(R.id.content);
        // Without a customer extra, the activity is assumed to run inside InfoTabsActivity and
        // takes the customer from that parent.
        customer = (Customers) getIntent().getSerializableExtra("customer");//获取客户信息
        if (customer == null) {
            // The parent activity becomes the context for toasts and dialogs, and the content area
            // is narrowed below the parent's action bar with a 77 dp left margin.
            ctx = getParent();
            customer = ((InfoTabsActivity) getParent()).customer;
            RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            relLayoutParams.setMargins(AppHelper.dip2px(ctx, 77), 0, AppHelper.dip2px(ctx, 5), 0);
            relLayoutParams.addRule(RelativeLayout.BELOW, R.id.actionbar);
            content.setLayoutParams(relLayoutParams);
        } else {
            ctx = this;
        }
        // The lists and the handler must exist before setViews, since loading the first page can
        // reach onPageFinished.
        buttonList = new ArrayList<>();
        webviewlist = new ArrayList<>();
        handler = new Handler();

        setViews();
    }

    /**
     * 功能说明：初始化组件
     */
    private void setViews() {
        tab = (LinearLayout) findViewById(R.id.tabContent);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        findViewById(R.id.listButton).setOnClickListener(this);

        // A missing customer only shows a toast; the activity stays open with no page loaded.
        if (customer == null) {
            UIUtil.showToast(ctx, "传参错误,请重新打开客户信息页面");
        } else {
            String type;
            // A closed-deal customer ("1") sends its contract id with the UTF-8 encoded
            // closed-deal label; any other value sends the customer id with the prospect label.
            if (customer.getIscj().equals("1")) {
                type = StringUtil.getUtf8Encode("成交客户");
            } else {
                type = StringUtil.getUtf8Encode("意向客户");
            }
            String tid;
            if (customer.getIscj().equals("1")) {
                tid = customer.getContractid();   //如果为成交客户则传递contractId
            } else {
                tid = customer.getCstid(); //意向客户则传递cstid
            }
            // The encoded type label and the chosen id fill the two placeholders of the
            // questionnaire URL template.
            url = String.format(Url.questionInterface, type, tid);
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            int densityDpi = this.getResources().getDisplayMetrics().densityDpi;
            zoomDensity = WebSettings.ZoomDensity.MEDIUM;
            // Low density maps to CLOSE, medium to MEDIUM and high to FAR; any other density keeps
            // the MEDIUM default set just above.
            switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            default:
                break;
            }
            if (url == null) {
                UIUtil.showToast(ctx, "查看信息失败");
                finish();
            } else {
                // 设置cookie
                sessionString = SharedPreferenceUtils.getPrefString(ctx, "sys", "session", ""); //获取当前session
                // The sync manager instance must exist before shouldOverrideUrlLoading calls
                // CookieSyncManager.getInstance().
                CookieSyncManager.createInstance(this);
                cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);

                // getWebView runs before sessionHost is set; cookie checks only happen later, once
                // pages load.
                MyWebView v = getWebView();
                sessionHost = Uri.parse(url).getHost();
                //给当前页面设置cookie
                cookieManager.setCookie(url, sessionString);

                v.loadUrl(url);
            }
        }
    }

    /**
     * Compares hosts ignoring case; a null URL, an unparsable host or no stored host gives false.
     */
    private boolean isSessionHost(String target) {
        if (target == null || sessionHost == null) {
            return false;
        }
        String host = Uri.parse(target).getHost();
        return host != null && host.equalsIgnoreCase(sessionHost);
    }

    /**
     * 功能说明：设置标签按钮的背景
     */
    private void setStatus() {
        // Only clears the checked look on every button; callers check the one to show afterwards.
        for (WebViewTabButton button : buttonList) {
            button.setCheck(false);
        }
    }

    /**
     * 功能说明：该方法用来切换页面 operateFlag为0表示新打开一个webview flag为1则表示关闭该webview
     */
    private void switchTabs(final MyWebView webview, final WebViewTabButton button, final int operateFlag) {
        // Swapping the single child keeps exactly one web view visible; the else branch covers the
        // empty container on the first page.
        if (relativeLayout.getChildCount() > 0) {
            relativeLayout.removeViewAt(0);
            relativeLayout.addView(webview);
        } else {
            relativeLayout.removeAllViews();
            relativeLayout.addView(webview);
        }
        // Flag 0 adds the button with a fade-in, flag 1 fades it out and removes it from the row
        // when the animation ends, and any other flag (callers pass 2 with a null button) only
        // swaps the page.
        if (operateFlag == 0) {
            tab.addView(button);
            AnimationsUtil.with(Techniques.FadeIn).duration(400).playOn(button);
        } else if (operateFlag == 1) {
            AnimationsUtil.with(Techniques.FadeOut).duration(400).withListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator arg0) {
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {
                }

                @Override
                public void onAnimationEnd(Animator arg0) {//动画结束
                    tab.removeView(button);
                }

                @Override
                public void onAnimationCancel(Animator arg0) {
                }
            }).playOn(button);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.backButton:
            finish();
            break;
        case R.id.listButton:
            showWebViewList();
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed result is ignored without a toast.
        if (Activity.RESULT_OK == resultCode) {
            if (data.getExtras() != null) {
                String qrcode = data.getExtras().getString("qrCode");
                if (StringUtil.isNotNullOrEmpty(qrcode)) {
                    try {
                        // Keeps the second comma-separated field, so "A,123" yields "123"; a value
                        // with no comma throws ArrayIndexOutOfBoundsException, which falls through
                        // to the error toast.
                        qrcode = qrcode.split(",")[1];
                        // 转义后再写入脚本字符串，防止扫描内容改变脚本
                        String escaped = qrcode.replace("\\", "\\\\").replace("'", "\\'");
                        WebView webView1 = (WebView) relativeLayout.getChildAt(0);//获取当前页面
                        // Writes the scanned value into the txtRgQueueNo field of the page
                        // currently shown, not into every tab.
                        webView1.loadUrl("javascript:document.getElementById('txtRgQueueNo').value='" + escaped + "'");
                        return;
                    } catch (Exception e) {
                        // 解析失败，提示重新扫描
                    }
                }
            }
            UIUtil.showToast(ctx, "扫描数据出错，请重新扫描!");
        }
    }

    /**
     * 功能说明：展示当前webview列表
     */
    private void showWebViewList() {
        // With no tabs yet, the list button does nothing.
        if (buttonList.size() != 0) {
            currentWebViewTabButton = buttonList.get(currentIndex);
            LogUtil.i("1-" + currentIndex);
            WebViewListDialog dialog = new WebViewListDialog(ctx, webviewlist, buttonList, currentIndex);
            dialog.setOnDialogListener(new OnDialogListener() {
                @Override
                public void onSelect(int position) {
                    super.onSelect(position);
                    LogUtil.i("2-" + currentIndex);
                    // If no tabs are left when a choice arrives, the activity closes.
                    if (buttonList.size() == 0) {
                        finish();
                    } else {

                        // A negative position falls back to the first tab.
                        if (position < 0) {
                            position = 0;//当前选择的那个按钮
                            currentIndex = 0;//当前按钮的索引
                        }
                        LogUtil.i("3-" + currentIndex);
                        LogUtil.i("4-" + position);
                        setStatus();//将所有按钮色彩重置
                        // The button row is rebuilt in list order either way, so its order always
                        // matches buttonList.
                        tab.removeAllViews();//将所有按钮从当前视图中移除
                        if (position == currentIndex) {//索引相等
                            buttonList.get(currentIndex).setCheck(true);//将当前选择按钮设置颜色
                            for (int i = 0; i < buttonList.size(); i++) {
                                tab.addView(buttonList.get(i));//将按钮列表按顺序加入视图中
                            }
                        } else {
                            currentIndex = position;//切换到当前选择的索引号
                            buttonList.get(currentIndex).setCheck(true);//将当前按钮设置为颜色
                            for (int i = 0; i < buttonList.size(); i++) {//将按钮列表按顺序加入视图中
                                tab.addView(buttonList.get(i));
                            }
                            // Flag 2 swaps only the shown page; the buttons were already re-added
                            // above.
                            switchTabs(webviewlist.get(currentIndex), null, 2);
                        }
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * 功能说明： 设置webview参数
     */
    private MyWebView getWebView() {
        MyWebView webView = new MyWebView(this);
        // Initial scale is in percent, so pages start at half size.
        webView.setInitialScale(50);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setSupportZoom(true);
        ws.setDefaultZoom(zoomDensity);
        ws.setBuiltInZoomControls(true); // 是否支持内置的缩放功能
        ws.setUseWideViewPort(true);
        // Build.VERSION.SDK is the API level as a string; from API 11 the zoom buttons can be
        // hidden through settings, and older levels use reflection.
        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
            ws.setDisplayZoomControls(false); //是否显示缩放控制，默认为true
        } else {
            setZoomControlGone(webView);//在更早版本中，没有停用缩放控件的方法
        }
        // Each view gets its own client instances, so every page, including ones opened from
        // links, reports back into the same tab lists.
        webView.setWebViewClient(new webViewClient());
        webView.setWebChromeClient(new chromeClient());
        webView.setLayoutParams(layoutParams);
        webView.setDrawingCacheEnabled(true);

        // 设置onPullEvent监听
        webView.setOnPullEvent(new MyWebView.OnPullEvent() {
            // A pull gesture closes the shown tab, not necessarily the view that received it, and
            // consumes the event.
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                closeWebView(currentIndex);
                return true;
            }
        });
        return webView;
    }

    /**
     * 功能说明： 在api低于11的版本，WebSettings设置内置缩放控件的方法setBuiltInZoomControls无法隐藏底部的控件。
     * 这个函数通过反射替换缩放控制器并隐藏其控件
     */
    public void setZoomControlGone(View view) {
        Field mZoomButtonsController;
        try {
            // Replaces WebView's private zoom controller field with one whose controls are hidden;
            // if the field is missing or not writable, the stack trace is printed and the default
            // controls stay.
            mZoomButtonsController = WebView.class.getDeclaredField("mZoomButtonsController");
            mZoomButtonsController.setAccessible(true);
            ZoomButtonsController mZoomButtonsControllerContent = new ZoomButtonsController(view);
            mZoomButtonsControllerContent.getZoomControls().setVisibility(View.GONE);
            try {
                mZoomButtonsController.set(view, mZoomButtonsControllerContent);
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

    /**
     * Closes the tab at actionPageIndex. A checked tab is the shown one, so it is removed at
     * currentIndex and the previous tab, or the first when it was at 0, is checked and shown while
     * its button fades out. Closing the last tab finishes the activity. An unchecked tab is
     * removed at once, and currentIndex moves down when the removed tab lay before it. With
     * currentIndex 3, closing tab 1 leaves currentIndex 2. Any exception, such as an index of -1
     * from indexOf, is printed and nothing more is closed.
     */
    private void closeWebView(int actionPageIndex) {
        try {
            // Looks the button up by view id before the lists change, so the fade-out in
            // switchTabs targets the removed button.
            WebViewTabButton button = (WebViewTabButton) findViewById(buttonList.get(currentIndex).getId());
            if (buttonList.get(actionPageIndex).isCheck()) {
                buttonList.remove(currentIndex);
                webviewlist.remove(currentIndex);
                // 处理页面
                if (buttonList.size() == 0) {
                    finish();
                } else {
                    if (currentIndex != 0) {
                        currentIndex--;
                        buttonList.get(currentIndex).setCheck(true);
                        switchTabs(webviewlist.get(currentIndex), button, 1);
                    } else {
                        currentIndex = 0;
                        buttonList.get(0).setCheck(true);
                        switchTabs(webviewlist.get(currentIndex), button, 1);
                    }
                }

            } else {
                tab.removeView(findViewById(buttonList.get(actionPageIndex).getId()));
                buttonList.remove(actionPageIndex);
                webviewlist.remove(actionPageIndex);
                if (actionPageIndex < currentIndex) {
                    currentIndex--;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class chromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar tracks loading below 100; at 100 it is hidden and a refresh broadcast is
            // sent, once for each page that completes.
            if (newProgress < 100) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            } else {
                progressBar.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.setAction("YFREFRESWEBVIEWLIST"); // 设置广播接受值
                sendBroadcast(intent);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Only logs the title with the current progress.
            LogUtil.i(view.getTitle() + progressBar.getProgress() + "");
        }
    }

    class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String URL) {
            // Every navigation is loaded in a new web view instead of the current one, so the
            // clicked page stays in its own tab; the session cookie is set first when the target
            // is on the questionnaire host.
            if (isSessionHost(URL)) {
                cookieManager.setCookie(URL, sessionString);
                CookieSyncManager.getInstance().sync();
            }
            url = URL;
            getWebView().loadUrl(url);
            // Returning true stops the original view from loading the URL itself.
            return true;
        }

        @Override
        public void onPageFinished(final WebView view, String url) {
            super.onPageFinished(view, url);
            // Pages with an empty title, or the one titled "打印", are not turned into tabs.
            if (StringUtil.isNotNullOrEmpty(view.getTitle()) && !view.getTitle().equals("打印")) {
                if (isSessionHost(url)) {
                    // Reads back the host's current cookies so later links carry any cookie the
                    // server has set or changed.
                    sessionString = cookieManager.getCookie(url);
                }
                // A page already in a tab that reloads in place (a form posted, for example) keeps
                // its tab, which takes the new title.
                if (webviewlist.contains(view)) {
                    buttonList.get(webviewlist.indexOf(view)).setTextViewText(view.getTitle());
                    return;
                }
                setStatus();//设置所有按钮色彩统一设置为正常
                final WebViewTabButton tabButton = new WebViewTabButton(ctx);
                tabButton.setTextViewText(view.getTitle());
                tabButton.setCheck(true);
                // 设置跳转时的监听
                tabButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // A click more than 500 ms after the previous one selects this tab if it
                        // is not already checked; a quicker click closes the current tab instead.
                        if (System.currentTimeMillis() - clickTime > 500) {
                            clickTime = System.currentTimeMillis();
                            if (!tabButton.isCheck()) {
                                setStatus();//将所有按钮背景均设置正常
                                tabButton.setCheck(true);//将当前按钮背景设置为选中
                                currentIndex = buttonList.indexOf(tabButton);//获取当前点击的按钮的索引
                                switchTabs(webviewlist.get(currentIndex), null, 2);
                            }
                        } else {
                            closeWebView(currentIndex);//关闭当前webview页面，其实是删除视图
                        }
                    }
                });

                // The close listener finds its position at close time, since earlier closes shift
                // indexes.
                tabButton.setOnCloseListener(new WebViewTabButton.OnCloseListener() {
                    @Override
                    public void onClose(int id, boolean flag) {
                        try {
                            int position = buttonList.indexOf(tabButton);
                            LogUtil.i(position);
                            closeWebView(position); // 关闭当前页面
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                // The first button gets id 0 and each later one the last button's id plus one, so
                // ids 0, 1, 2 become 0, 2 after closing 1, and the next tab gets 3.
                if (buttonList.size() == 0) {
                    currentIndex = 0;
                    tabButton.setId(0);
                } else {
                    currentIndex = buttonList.size();
                    tabButton.setId(buttonList.get(buttonList.size() - 1).getId() + 1);
                }
                // The view and button go in at the same index, keeping the two lists aligned with
                // currentIndex set just above.
                webviewlist.add((MyWebView) view); // 向webviewlist中添加当前页面
                buttonList.add(tabButton);
                switchTabs((MyWebView) view, tabButton, 0);
                // Posting the scroll lets the new button be laid out first, so the row scrolls
                // fully right to show it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                });
            }
        }
    }
}
