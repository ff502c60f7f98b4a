/*
 * Screen that shows a web page in an HWebView, with the title, address and optional watermark text
 * all taken from the starting intent's extras. The view's session string is set from the address
 * before the page loads. The back key steps back through the page history first and only then
 * closes the screen.
 */
package com.ssm.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.util.StringUtil;
import com.android.view.HWebView;
import com.evlenor.activity.frame.BaseActivityForMainTint;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.youfang.activity.R;

/**
 * 网页界面：标题TITLE，地址URL（带登录会话），有WATERMARKTEXT时显示水印
 */
@ContentView(R.layout.activity_hwebview)
public class HWebViewActivity extends BaseActivityForMainTint {
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.webview)
	private HWebView webView;
	@ViewInject(R.id.watermark)
	private TextView watermark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		title.setText(getIntent().getStringExtra("TITLE"));
		String mark = getIntent().getStringExtra("WATERMARKTEXT");
		// Without the extra, or with an empty one, the watermark keeps the layout's default
		// visibility.
		if (StringUtil.isNotNullOrEmpty(mark)) {
			watermark.setText(mark);
			watermark.setVisibility(View.VISIBLE);
		}
		String url = getIntent().getStringExtra("URL");
		// Runs before loadUrl so the first load comes after the session is set.
		webView.setSessionString(url);
		webView.loadUrl(url);
	}

	@OnClick(R.id.backButton)
	public void onClick(View v) {
		// The title bar's back button closes at once, unlike the back key, which walks back
		// through web history first.
		finish();
	}

	// 返回键先在网页里后退
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
