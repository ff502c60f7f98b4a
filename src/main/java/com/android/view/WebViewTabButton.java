/*
 * A tab button drawn as a single-line title, ellipsized after about eight ems, followed by a close
 * cross, with its background and text colors following the checked flag. Tapping the cross calls
 * the listener with this view's id and whether it was checked, so callers must give each tab a
 * distinct id to tell which one was closed.
 */
package com.android.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 多页面浏览的标签按钮：标题加关闭叉，选中时高亮
 */
public class WebViewTabButton extends LinearLayout {
	private TextView textView;
	private TextView closeView;
	private boolean check;
	private OnCloseListener onCloseListener;

	public interface OnCloseListener {
		void onClose(int viewId, boolean isCheck);
	}

	public WebViewTabButton(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad / 2, pad / 2, pad / 2);
		textView = new TextView(context);
		textView.setSingleLine(true);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setMaxEms(8);
		addView(textView);
		closeView = new TextView(context);
		closeView.setText("×");
		closeView.setTextSize(18);
		closeView.setPadding(pad, 0, pad / 2, 0);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onCloseListener != null) {
					// Nothing is removed here; closing is left entirely to the listener.
					onCloseListener.onClose(getId(), check);
				}
			}
		});
		addView(closeView);
		// Run at the end of the constructor so a new tab starts with the unchecked colors.
		setCheck(false);
	}

	public void setTextViewText(String text) {
		textView.setText(text);
	}

	public void setCheck(boolean check) {
		this.check = check;
		setBackgroundColor(check ? 0xFF1E7CE8 : 0xFFE0E0E0);
		textView.setTextColor(check ? Color.WHITE : Color.DKGRAY);
		closeView.setTextColor(check ? Color.WHITE : Color.GRAY);
	}

	public boolean isCheck() {
		return check;
	}

	public void setOnCloseListener(OnCloseListener onCloseListener) {
		this.onCloseListener = onCloseListener;
	}
}
