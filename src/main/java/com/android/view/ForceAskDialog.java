/*
 * Shows a titleless dialog that cannot be cancelled, with centred text and a single button. The
 * button never closes the dialog; it only calls the listener's onConfirmClick. The caller reads
 * getContent to decide the next step and changes the text with setTitle. Nothing here dismisses
 * the dialog, so closing it is left to the caller.
 */
package com.android.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.util.OnDialogListener;

/**
 * 不能取消的询问框（版本更新用）：只有一个确定按钮，点击后不关闭，
 * 回调onConfirmClick()，由调用方根据getContent()决定下一步；setTitle()改变显示的内容
 */
public class ForceAskDialog extends Dialog {
	private TextView contentView;
	private OnDialogListener listener;

	public ForceAskDialog(Context ctx, String content) {
		super(ctx);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The back key and touches outside do not close it.
		setCancelable(false);
		// 16 dp converted to pixels with the screen density; it is used as the outer padding and
		// as the space above and below the text.
		int pad = (int) (16 * ctx.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(ctx);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		contentView = new TextView(ctx);
		contentView.setText(content);
		contentView.setTextSize(16);
		contentView.setTextColor(Color.DKGRAY);
		contentView.setGravity(Gravity.CENTER);
		contentView.setPadding(0, pad, 0, pad);
		layout.addView(contentView);
		Button ok = new Button(ctx);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onConfirmClick();
				}
			}
		});
		layout.addView(ok);
		setContentView(layout);
	}

	public void setOnDialogListener(OnDialogListener listener) {
		this.listener = listener;
	}

	/** 更换显示的内容，如"正在下载"、"下载完成" */
	public void setTitle(String content) {
		// Overloads Dialog's CharSequence setTitle. A String argument selects this version, which
		// changes the body text, while the window title stays hidden by FEATURE_NO_TITLE.
		contentView.setText(content);
	}

	public String getContent() {
		return contentView.getText().toString();
	}
}
