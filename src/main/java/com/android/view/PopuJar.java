/*
 * Builds a focusable popup window around a single LinearLayout. Each addPopuItem appends a
 * tappable text row and stores the item at the same index. Tapping a row closes the popup and then
 * reports the row's index and the item's action id. show measures the content to decide whether to
 * place the popup below or above the anchor.
 */
package com.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 依附在按钮上的弹出菜单
 */
public class PopuJar {
	private Context ctx;
	private PopupWindow window;
	private LinearLayout container;
	private List<PopuItem> items = new ArrayList<PopuItem>();
	private OnPopuItemClickListener listener;

	public interface OnPopuItemClickListener {
		void onItemClick(PopuJar source, int pos, int actionId);
	}

	/**
	 * @param orientation 项的排列方向：0横向 1竖向
	 */
	public PopuJar(Context ctx, int orientation) {
		this.ctx = ctx;
		container = new LinearLayout(ctx);
		// orientation goes straight to LinearLayout.setOrientation, so 0 and 1 follow its
		// HORIZONTAL and VERTICAL constants.
		container.setOrientation(orientation);
		container.setBackgroundColor(0xF0333333);
		window = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setOutsideTouchable(true);
	}

	public void addPopuItem(PopuItem item) {
		// The index is captured before the add, so the first item gets 0; the click looks the item
		// up again by that index to get its action id.
		final int pos = items.size();
		items.add(item);
		int pad = (int) (12 * ctx.getResources().getDisplayMetrics().density);
		TextView tv = new TextView(ctx);
		tv.setText(item.title);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(16);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setPadding(pad * 2, pad, pad * 2, pad);
		// The icon may be null, which leaves the row text-only.
		tv.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
		tv.setCompoundDrawablePadding(pad / 2);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				if (listener != null) {
					listener.onItemClick(PopuJar.this, pos, items.get(pos).actionId);
				}
			}
		});
		container.addView(tv);
	}

	public PopuItem getPopuItem(int pos) {
		return items.get(pos);
	}

	public void setOnPopuItemClickListener(OnPopuItemClickListener listener) {
		this.listener = listener;
	}

	/** 显示在anchor下方，下方放不下时显示在上方 */
	public void show(View anchor) {
		// The container is measured by hand because it has not been laid out yet; UNSPECIFIED lets
		// it take its natural size.
		container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int[] loc = new int[2];
		anchor.getLocationOnScreen(loc);
		int screenH = ctx.getResources().getDisplayMetrics().heightPixels;
		int h = container.getMeasuredHeight();
		// Example: the anchor top is at 1700 px, its height is 100, the menu is 300 and the screen
		// is 1920. Since 1700 + 100 + 300 exceeds 1920, a y offset of -400 moves the popup from
		// below the anchor to just above its top.
		if (loc[1] + anchor.getHeight() + h > screenH) {
			window.showAsDropDown(anchor, 0, -anchor.getHeight() - h);
		} else {
			window.showAsDropDown(anchor);
		}
	}
}
