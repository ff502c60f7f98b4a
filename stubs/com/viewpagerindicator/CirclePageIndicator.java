// A small working replacement of ViewPagerIndicator, written for this app: one dot per page, the current one filled.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View implements PageIndicator, ViewPager.OnPageChangeListener {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewPager pager;
	private int current;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 4 * getResources().getDisplayMetrics().density;
	}

	@Override
	public void setViewPager(ViewPager view) {
		// No adapter check: the library's setViewPager throws IllegalStateException for a pager
		// without adapter, while here count() then gives no dots.
		pager = view;
		current = view.getCurrentItem();
		view.setOnPageChangeListener(this);
		requestLayout();
		invalidate();
	}

	private int count() {
		return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = (int) (count() * 3 * radius) + getPaddingLeft() + getPaddingRight();
		int h = (int) (3 * radius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int n = count();
		float step = 3 * radius;
		float x = (getWidth() - n * step) / 2 + step / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < n; i++, x += step) {
			// Icons from an IconPagerAdapter are this stub's own; the library's
			// CirclePageIndicator draws only circles.
			int icon = pager.getAdapter() instanceof IconPagerAdapter ? ((IconPagerAdapter) pager.getAdapter()).getIconResId(i) : 0;
			if (icon != 0) {
				Drawable d = getResources().getDrawable(icon);
				d.setBounds((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
				d.setAlpha(i == current ? 255 : 110);
				d.draw(canvas);
				continue;
			}
			paint.setColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
			canvas.drawCircle(x, y, radius, paint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		current = position;
		invalidate();
	}

	// The dots jump on selection; scrolling itself does not move them.
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
