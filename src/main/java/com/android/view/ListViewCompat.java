/*
 * On each touch-down, remembers the SlideView row under the finger, then offers every event of
 * that gesture to the row's onRequireTouchEvent first. Once the row claims an event, the list
 * receives one synthetic cancel and nothing more from that gesture, and the parent is told not to
 * intercept. A touch-down over a row that is not a SlideView clears focused, so the list handles
 * that gesture normally.
 */
package com.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 行为SlideView的列表：把触摸转交给手指下的那一行，横向滑动时由该行展开/收起，列表不滚动也不触发点击
 */
public class ListViewCompat extends ListView {
	private SlideView focused;
	private boolean sliding;

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			sliding = false;
			int pos = pointToPosition((int) ev.getX(), (int) ev.getY());
			// pointToPosition returns an adapter position; subtracting the first visible position
			// turns it into an index among the child views on screen.
			View child = pos == INVALID_POSITION ? null : getChildAt(pos - getFirstVisiblePosition());
			focused = child instanceof SlideView ? (SlideView) child : null;
		}
		if (focused != null && focused.onRequireTouchEvent(ev)) {
			if (!sliding) {
				// 开始横向滑动：取消列表自己的按下/点击，并且不让外层（侧滑菜单）拦截
				sliding = true;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				// The copy keeps the current event's coordinates; it is recycled right away
				// because obtain takes it from a pool.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			// Later events of the same gesture skip super entirely, so the list can neither scroll
			// nor fire a click.
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
