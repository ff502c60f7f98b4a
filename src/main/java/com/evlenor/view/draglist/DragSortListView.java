/*
 * A ListView that reorders by long-press drag. On DOWN over a data row, startDrag is posted with
 * the long-press delay and cancelled if the finger moves past the touch slop or lifts. When it
 * runs, it snapshots the row into a bitmap and sets dragging; from then on every event is consumed
 * here and not passed to the list, dispatchDraw draws the bitmap under the finger, and on UP the
 * drop listener gets both positions without header rows. The list is not changed here; data moves
 * are left to the listener.
 */
package com.evlenor.view.draglist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 可拖动排序的列表：长按一行后拖动，行的影像跟随手指，松手时回调drop(原位置, 新位置)，
 * 由调用方移动数据并刷新。拖到列表上下边缘时自动滚动
 */
public class DragSortListView extends ListView {
	public interface DropListener {
		void drop(int from, int to);
	}

	private DropListener dropListener;
	private int touchSlop;
	/**
	 * y is the latest event's y, updated on every event and used both for drawing and for the drop
	 * target.
	 */
	private float downX, downY, y;
	/**
	 * Adapter position of the row being dragged, including headers.
	 */
	private int from = INVALID_POSITION;
	private boolean dragging;
	private Bitmap floatBitmap;
	private int floatOffset;
	private Paint floatPaint = new Paint();

	private Runnable startDrag = new Runnable() {
		@Override
		public void run() {
			// The row may have scrolled out of view during the delay, in which case no drag
			// starts.
			View row = getChildAt(from - getFirstVisiblePosition());
			if (row == null) {
				return;
			}
			// Sizes are at least 1 because createBitmap throws on a zero width or height.
			floatBitmap = Bitmap.createBitmap(Math.max(row.getWidth(), 1), Math.max(row.getHeight(), 1), Bitmap.Config.ARGB_8888);
			row.draw(new Canvas(floatBitmap));
			// Finger offset within the row, so the floating image keeps the same grip as at the
			// press.
			floatOffset = (int) downY - row.getTop();
			dragging = true;
			// 取消列表和行自己的按下状态，松手时不再触发点击
			MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, downX, downY, 0);
			DragSortListView.super.dispatchTouchEvent(cancel);
			cancel.recycle();
			if (getParent() != null) {
				// Stops parent views from taking over the gesture as a scroll while dragging.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			invalidate();
		}
	};

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		floatPaint.setAlpha(180);
	}

	public void setDropListener(DropListener dropListener) {
		this.dropListener = dropListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		y = ev.getY();
		if (dragging) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// The top and bottom sixths are scroll zones: with height 600 the edge is 100, and
				// a finger above y=100 scrolls up by twice the slop over 50 ms on each move.
				int edge = getHeight() / 6;
				if (y < edge) {
					smoothScrollBy(-touchSlop * 2, 50);
				} else if (y > getHeight() - edge) {
					smoothScrollBy(touchSlop * 2, 50);
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				floatBitmap = null;
				invalidate();
				if (ev.getAction() == MotionEvent.ACTION_UP && dropListener != null) {
					// Both positions have the header count taken away, so they are indexes into
					// the data.
					dropListener.drop(from - getHeaderViewsCount(), dropPosition() - getHeaderViewsCount());
				}
				break;
			}
			return true;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = y;
			from = pointToPosition((int) downX, (int) downY);
			// Only data rows start a drag; headers, footers and gaps between rows are skipped.
			if (from != INVALID_POSITION && from >= getHeaderViewsCount() && from < getCount() - getFooterViewsCount()) {
				postDelayed(startDrag, ViewConfiguration.getLongPressTimeout());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(y - downY) > touchSlop || Math.abs(ev.getX() - downX) > touchSlop) {
				removeCallbacks(startDrag);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(startDrag);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** 手指所在的行（行间分隔线算下一行）；在所有行之下时取最后一行 */
	private int dropPosition() {
		int pos = getLastVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			// A child's bottom excludes the divider, so a finger over a divider falls to the next
			// row.
			if (y < getChildAt(i).getBottom()) {
				pos = getFirstVisiblePosition() + i;
				break;
			}
		}
		// Clamps to data rows: with 1 header, 12 items and 1 footer, the result stays within
		// 1..10.
		return Math.max(getHeaderViewsCount(), Math.min(getCount() - getFooterViewsCount() - 1, pos));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragging && floatBitmap != null) {
			// Drawn after the children so the image floats above the rows, at x 0 and alpha 180 of
			// 255.
			canvas.drawBitmap(floatBitmap, 0, y - floatOffset, floatPaint);
		}
	}
}
