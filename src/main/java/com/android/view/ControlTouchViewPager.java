/*
 * A ViewPager that, on each touch-down, tells its parent whether the parent may intercept the
 * gesture. Interception is blocked only when the adapter has more than one page.
 */
package com.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在侧滑菜单内容里的ViewPager：有多页时自己处理横向滑动，不让父视图（侧滑菜单）抢走
 */
public class ControlTouchViewPager extends ViewPager {

	public ControlTouchViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(getAdapter() != null && getAdapter().getCount() > 1);
		}
		// The pager's own interception still runs afterwards, so its paging works as usual.
		return super.onInterceptTouchEvent(ev);
	}
}
