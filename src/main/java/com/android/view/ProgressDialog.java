/*
 * Shows a titleless, translucent dark box with a spinner and optional white text beside it. A
 * touch outside does not close it, but other cancels still do, such as the back key or cancel().
 * setOnDialogListener routes any cancel to the listener's onCancel.
 */
package com.android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.util.OnDialogListener;

/**
 * 等待框：转圈加可选文字，取消（返回键或cancel()）时回调onCancel()
 */
public class ProgressDialog extends Dialog {

	public ProgressDialog(Context ctx, String content) {
		super(ctx);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (16 * ctx.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(ctx);
		layout.setPadding(pad, pad, pad, pad);
		layout.setBackgroundColor(0xCC000000);
		layout.addView(new ProgressBar(ctx));
		if (content != null) {
			TextView text = new TextView(ctx);
			text.setText(content);
			text.setTextColor(Color.WHITE);
			text.setPadding(pad, 0, 0, 0);
			text.setGravity(android.view.Gravity.CENTER_VERTICAL);
			// Full height with vertical centring lines the text up with the spinner.
			layout.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		setContentView(layout);
		// The transparent window background leaves only the dark box visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);
	}

	public void setOnDialogListener(final OnDialogListener listener) {
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Called without a null check, so the listener passed in must not be null; each
				// call replaces the previous cancel listener.
				listener.onCancel();
			}
		});
	}
}
