/*
 * Fills its area with a dim overlay. Once setSourceLocation gives it an anchor view, it draws a
 * small centre circle over that view and spreads the added entries along a half circle facing the
 * widget's middle. locate recomputes the positions on every draw and every touch-up, so they
 * follow layout changes. Because it is clickable and consumes every event, it swallows taps
 * outside the entries; a tap on an entry calls that entry listener's onSelect.
 */
package com.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 盖在页面上的环形菜单：中心圆位于来源按钮的中心，菜单项排成半圆朝向屏幕中部。
 * 点中某项回调它的onSelect()，其余位置的点击被吃掉
 */
public class RingMenuWidget extends View {
	private View source;
	private RingMenuEntry center;
	private List<RingMenuEntry> entries = new ArrayList<RingMenuEntry>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float density;
	/**
	 * Index 0 is the centre circle and index i + 1 is entries.get(i); entry(i) uses the same
	 * mapping.
	 */
	private float[] xs = new float[0], ys = new float[0];

	public RingMenuWidget(Context context) {
		super(context);
		density = context.getResources().getDisplayMetrics().density;
		setClickable(true);
	}

	public void setSourceLocation(View source) {
		this.source = source;
		invalidate();
	}

	public void setCenterCircle(RingMenuEntry center) {
		this.center = center;
	}

	public void addMenuEntry(RingMenuEntry entry) {
		entries.add(entry);
	}

	/** 计算中心圆（下标0）和各菜单项的位置 */
	private void locate() {
		int[] me = new int[2], src = new int[2];
		getLocationOnScreen(me);
		source.getLocationOnScreen(src);
		// Subtracting the two screen positions gives the source's centre in this view's
		// coordinates.
		float cx = src[0] - me[0] + source.getWidth() / 2f;
		float cy = src[1] - me[1] + source.getHeight() / 2f;
		int n = entries.size();
		xs = new float[n + 1];
		ys = new float[n + 1];
		xs[0] = cx;
		ys[0] = cy;
		// base is the direction from the source centre toward the middle of this view.
		double base = Math.atan2(getHeight() / 2f - cy, getWidth() / 2f - cx);
		float r = 110 * density;
		for (int i = 0; i < n; i++) {
			// Entries are placed at equal steps of pi/(n+1) across a half circle centred on base,
			// with the two end slots left empty; with 3 entries the angles are base - 45, base and
			// base + 45 degrees.
			double a = base - Math.PI / 2 + Math.PI * (i + 1) / (n + 1);
			xs[i + 1] = (float) (cx + r * Math.cos(a));
			ys[i + 1] = (float) (cy + r * Math.sin(a));
		}
	}

	private RingMenuEntry entry(int i) {
		return i == 0 ? center : entries.get(i - 1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0x99000000);
		if (source == null) {
			return;
		}
		locate();
		float rad = 36 * density;
		for (int i = 0; i < xs.length; i++) {
			RingMenuEntry e = entry(i);
			// With no centre entry set, index 0 is neither drawn nor hit-tested.
			if (e == null) {
				continue;
			}
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xFFFFFFFF);
			// The centre circle is drawn at 70 percent of the entry radius.
			canvas.drawCircle(xs[i], ys[i], i == 0 ? rad * 0.7f : rad, paint);
			if (e.icon != 0) {
				Drawable d = getResources().getDrawable(e.icon);
				int h = (int) (rad * 0.5f);
				// The icon is a square whose side equals rad, moved up by a quarter of rad when a
				// title sits below it.
				d.setBounds((int) xs[i] - h, (int) ys[i] - h - (e.title != null ? h / 2 : 0), (int) xs[i] + h, (int) ys[i] + h - (e.title != null ? h / 2 : 0));
				d.draw(canvas);
			}
			if (e.title != null) {
				paint.setColor(0xFF333333);
				paint.setTextSize(11 * density);
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(e.title, xs[i], ys[i] + rad * 0.6f, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && source != null) {
			locate();
			float rad = 36 * density;
			for (int i = 0; i < xs.length; i++) {
				RingMenuEntry e = entry(i);
				float dx = event.getX() - xs[i], dy = event.getY() - ys[i];
				// The hit test uses the full entry radius even for the smaller centre circle, and
				// the first match wins, so the centre takes priority where circles overlap.
				if (e != null && e.listener != null && dx * dx + dy * dy <= rad * rad) {
					e.listener.onSelect();
					break;
				}
			}
		}
		// Returning true for every event keeps the whole gesture in this view, so nothing beneath
		// it receives touches.
		return true;
	}
}
