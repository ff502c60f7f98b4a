/*
 * Dialog listing the pages behind two parallel lists, one of web views and one of tab buttons,
 * which it edits in place, so the caller sees closed pages removed from both. Rows are rebuilt on
 * every getView, with the row at index selected highlighted. Tapping a title dismisses and reports
 * that index; tapping the cross closes that page and keeps selected pointing at the same page, or
 * at the one before it when it was closed. A broadcast received while the dialog is started
 * refreshes the rows, for example after titles change.
 */
package com.android.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.util.OnDialogListener;

import java.util.ArrayList;

/**
 * 已打开页面列表：点一项切换到该页，点叉关闭该页（同时从两个列表中删除）。
 * 关闭时回调onSelect(选中的位置)，当前页被关掉时为它前一页（可能为-1）
 */
public class WebViewListDialog extends Dialog {
	private ArrayList<MyWebView> webViews;
	private ArrayList<WebViewTabButton> buttons;
	/**
	 * Index of the highlighted page, adjusted on each close and reported when the dialog is
	 * cancelled.
	 */
	private int selected;
	private OnDialogListener listener;
	private BaseAdapter adapter;

	/** 页面加载完成（标题更新）时刷新列表 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			adapter.notifyDataSetChanged();
		}
	};

	public WebViewListDialog(Context ctx, ArrayList<MyWebView> webViews, ArrayList<WebViewTabButton> buttons, int currentIndex) {
		super(ctx);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.webViews = webViews;
		this.buttons = buttons;
		this.selected = currentIndex;
		ListView listView = new ListView(ctx);
		adapter = new BaseAdapter() {
			public int getCount() {
				return WebViewListDialog.this.webViews.size();
			}

			public Object getItem(int position) {
				return WebViewListDialog.this.webViews.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				return row(position);
			}
		};
		listView.setAdapter(adapter);
		setContentView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			// Cancelling, such as with the back key, still reports the current selection, which
			// may already differ from currentIndex after closes.
			@Override
			public void onCancel(DialogInterface dialog) {
				report(selected);
			}
		});
	}

	/**
	 * Position is final so the click listeners capture the index the row was built for; the list
	 * is refreshed after every close so stale indexes are not left on screen.
	 */
	private View row(final int position) {
		Context ctx = getContext();
		int pad = (int) (12 * ctx.getResources().getDisplayMetrics().density);
		LinearLayout row = new LinearLayout(ctx);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setBackgroundColor(position == selected ? 0xFFDDEEFF : Color.WHITE);
		TextView title = new TextView(ctx);
		title.setText(webViews.get(position).getTitle());
		title.setTextColor(Color.BLACK);
		title.setSingleLine(true);
		title.setPadding(pad, pad, pad, pad);
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				report(position);
			}
		});
		row.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		TextView close = new TextView(ctx);
		close.setText("×");
		close.setTextSize(20);
		close.setPadding(pad, pad, pad, pad);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close(position);
			}
		});
		row.addView(close);
		return row;
	}

	private void close(int position) {
		webViews.remove(position);
		// Both lists must stay the same length and order, since one position indexes both.
		buttons.remove(position);
		// Closing a page at or before the selection moves it back one: with selected 2, closing 0
		// gives 1, and closing 2 itself gives 1, the previous page.
		if (position <= selected) {
			selected--;
		}
		if (webViews.isEmpty()) {
			dismiss();
			// With no pages left, -1 is reported.
			report(-1);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private void report(int position) {
		if (listener != null) {
			listener.onSelect(position);
		}
	}

	public void setOnDialogListener(OnDialogListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered in onStart and removed in onStop so the receiver only lives while the dialog
		// is started.
		getContext().registerReceiver(receiver, new IntentFilter("YFREFRESWEBVIEWLIST"));
	}

	@Override
	protected void onStop() {
		super.onStop();
		getContext().unregisterReceiver(receiver);
	}
}
