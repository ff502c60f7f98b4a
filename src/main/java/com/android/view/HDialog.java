/*
 * Builds its whole layout in onCreate from the values stored by the constructor, so
 * setSupportInput must be called before the dialog is first shown. Alert style places the title,
 * message, custom view, optional input and a horizontal button row inside one rounded white panel.
 * ActionSheet style stacks the header views directly in the root, then adds a panel of full-width
 * option buttons and a separate panel for cancel, and pins the window to the bottom. Every button
 * is made by button(), which maps index -1 to cancel and any other index to dismiss plus a
 * listener callback.
 */
package com.android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.util.OnDialogListener;

/**
 * 对话框：Alert为居中的提示/询问框（可带输入框），ActionSheet为底部弹出的选项列表。
 * 按钮i回调onSelect(i)（输入模式下回调onConfirmClick(输入内容)），取消回调onCancel()
 */
public class HDialog extends Dialog {

	public enum Style {
		Alert, ActionSheet
	}

	private String title, message, cancelText;
	private View contentView;
	private String[] buttons;
	private Style style;
	private OnDialogListener listener;
	private boolean supportInput;
	private EditText input;
	private float density;

	public HDialog(Context ctx, String title, String message, String cancelText, View contentView,
			String[] buttons, Style style, OnDialogListener listener) {
		super(ctx);
		this.title = title;
		this.message = message;
		this.cancelText = cancelText;
		this.contentView = contentView;
		// A null array becomes an empty one, so the button loop in onCreate needs no null check;
		// the dialog then shows only the cancel button, if there is one.
		this.buttons = buttons == null ? new String[0] : buttons;
		this.style = style;
		this.listener = listener;
		density = ctx.getResources().getDisplayMetrics().density;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Goes through HDialog.this because the constructor parameter has the same name;
				// the field is read at cancel time, including the cancel fired by the cancel
				// button.
				if (HDialog.this.listener != null) {
					HDialog.this.listener.onCancel();
				}
			}
		});
	}

	/** 在提示框中显示输入框，确定时回调onConfirmClick(输入内容) */
	public void setSupportInput(boolean supportInput) {
		this.supportInput = supportInput;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = dp(12);
		root.setPadding(pad, pad, pad, pad);
		boolean sheet = style == Style.ActionSheet;
		// In sheet mode body is the root itself, so header views sit on the transparent background
		// and not on a panel.
		LinearLayout body = sheet ? root : panel(root);
		if (title != null) {
			TextView t = text(title, 18, Color.BLACK);
			body.addView(t);
		}
		if (message != null) {
			body.addView(text(message, 16, Color.DKGRAY));
		}
		if (contentView != null) {
			body.addView(contentView);
		}
		// The input is never added in sheet mode, so input stays null there and button() falls
		// back to onSelect.
		if (supportInput && !sheet) {
			input = new EditText(getContext());
			body.addView(input);
		}
		// 提示框的按钮横排（取消在左），选项列表的按钮竖排在一个面板里
		LinearLayout row = sheet ? panel(root) : new LinearLayout(getContext());
		if (!sheet) {
			body.addView(row);
			if (cancelText != null) {
				// Zero width with weight 1 makes cancel and every option share the row equally;
				// with two options and a cancel button, each takes a third.
				row.addView(button(cancelText, -1), new LinearLayout.LayoutParams(0, dp(44), 1));
			}
		}
		for (int i = 0; i < buttons.length; i++) {
			row.addView(button(buttons[i], i), sheet ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44))
					: new LinearLayout.LayoutParams(0, dp(44), 1));
		}
		// Added after the options panel, so the sheet's cancel button sits in its own panel at the
		// bottom, with an 8 dp gap above it.
		if (sheet && cancelText != null) {
			panel(root).addView(button(cancelText, -1));
		}
		setContentView(root);
		Window w = getWindow();
		// The transparent window background lets the panels' rounded corners show.
		w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		if (sheet) {
			w.setGravity(Gravity.BOTTOM);
			// Full width, so the sheet's panels span the screen.
			w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	private LinearLayout panel(LinearLayout root) {
		LinearLayout p = new LinearLayout(getContext());
		p.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(dp(8));
		p.setBackgroundDrawable(bg);
		p.setPadding(dp(8), dp(8), dp(8), dp(8));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A panel added after any other child of root gets an 8 dp top gap; a panel that is root's
		// first child gets none.
		lp.topMargin = root.getChildCount() > 0 ? dp(8) : 0;
		root.addView(p, lp);
		return p;
	}

	private TextView text(String s, int size, int color) {
		TextView t = new TextView(getContext());
		t.setText(s);
		t.setTextSize(size);
		t.setTextColor(color);
		t.setGravity(Gravity.CENTER);
		t.setPadding(0, dp(8), 0, dp(8));
		return t;
	}

	/** index为-1表示取消按钮 */
	private TextView button(String s, final int index) {
		// Cancel text is grey and options use the accent colour; both are size-17 text views with
		// a 44 dp minimum height.
		TextView b = text(s, 17, index < 0 ? Color.GRAY : 0xFF1E7CE8);
		b.setMinHeight(dp(44));
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (index < 0) {
					cancel();
					return;
				}
				// Options use dismiss rather than cancel, so onCancel does not fire. When input is
				// on, every option reports onConfirmClick with the typed text instead of its
				// index.
				dismiss();
				if (listener == null) {
					return;
				}
				if (supportInput && input != null) {
					listener.onConfirmClick(input.getText().toString());
				} else {
					listener.onSelect(index);
				}
			}
		});
		return b;
	}

	private int dp(int v) {
		// Truncates toward zero; at density 1.5, dp(12) is 18 and dp(44) is 66.
		return (int) (v * density);
	}
}
