/*
 * A list row whose content view can be slid left to uncover a fixed-width delete strip laid out
 * just past its right edge. Touches do not arrive through the normal dispatch; the owning list
 * forwards them to onRequireTouchEvent, and the row moves by changing its own scroll offset rather
 * than moving children. A finger drag sets the offset directly, and on release smoothTo animates
 * it through the Scroller, which computeScroll advances frame by frame. The listener hears when a
 * slide starts and which end an animation is heading to.
 */
package com.android.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.youfang.activity.R;

/**
 * 可左滑的列表行：内容右侧藏着删除区(R.id.holder)，左滑展开、右滑收起。
 * 触摸由ListViewCompat转交(onRequireTouchEvent)。状态：0收起 1滑动中 2展开
 */
public class SlideView extends ViewGroup {
	public interface OnSlideListener {
		void onSlide(View view, int status);
	}

	private View content;
	private LinearLayout holder;
	/**
	 * 80dp converted to pixels (160 px at density 2), which is both the strip's width and the
	 * largest scroll offset allowed.
	 */
	private int holderWidth;
	private Scroller scroller;
	private OnSlideListener listener;
	private int touchSlop;
	private float downX, downY, lastX;
	/**
	 * Becomes true once a gesture has been judged horizontal, and stays true until UP or CANCEL.
	 */
	private boolean sliding;

	public SlideView(Context context) {
		super(context);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		holderWidth = (int) (80 * context.getResources().getDisplayMetrics().density);
		holder = new LinearLayout(context);
		holder.setId(R.id.holder);
		holder.setBackgroundColor(0xFFE53935);
		holder.setGravity(Gravity.CENTER);
		TextView delete = new TextView(context);
		delete.setText("删除");
		delete.setTextColor(Color.WHITE);
		delete.setTextSize(16);
		holder.addView(delete);
		addView(holder);
	}

	public void setContentView(View view) {
		content = view;
		addView(view, 0);
	}

	public void setOnSlideListener(OnSlideListener listener) {
		this.listener = listener;
	}

	/** 收起删除区 */
	public void shrink() {
		if (getScrollX() != 0) {
			// Reports its status when the animation starts, not when it ends, so the listener may
			// hear 0 or 2 while the row is still moving.
			smoothTo(0);
		}
	}

	private void smoothTo(int x) {
		scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
		invalidate();
		if (listener != null) {
			listener.onSlide(this, x == 0 ? 0 : 2);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// Keeps posting redraws until computeScrollOffset reports the animation finished,
			// since each draw calls computeScroll once.
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	/** 处理横向滑动，返回true表示这次触摸是滑动，列表不应再处理 */
	boolean onRequireTouchEvent(MotionEvent ev) {
		float x = ev.getX(), y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// An animation still running is cut short and jumped to its end offset, so the new
			// drag starts from a settled position.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
				scrollTo(scroller.getFinalX(), 0);
			}
			downX = lastX = x;
			downY = y;
			sliding = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			// A slide begins only when horizontal travel passes the touch slop and beats vertical
			// travel, leaving vertical drags to the list.
			if (!sliding && Math.abs(x - downX) > touchSlop && Math.abs(x - downX) > Math.abs(y - downY)) {
				sliding = true;
				// Resetting lastX here stops the slop distance already travelled from showing up
				// as a sudden jump.
				lastX = x;
				if (listener != null) {
					listener.onSlide(this, 1);
				}
			}
			if (sliding) {
				// Moving the finger left (x falls) raises the scroll offset and uncovers more
				// strip; the clamp keeps it in 0..holderWidth.
				int target = (int) (getScrollX() - (x - lastX));
				scrollTo(Math.max(0, Math.min(holderWidth, target)), 0);
				lastX = x;
			}
			return sliding;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (sliding) {
				sliding = false;
				// Snaps to whichever end is nearer: with holderWidth 160, an offset of 90 opens
				// fully and 70 closes.
				smoothTo(getScrollX() > holderWidth / 2 ? holderWidth : 0);
				return true;
			}
			return false;
		}
		return sliding;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		// With no content view the row measures 0 high, and the strip gets that height too.
		if (content != null) {
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
			height = content.getMeasuredHeight();
		}
		holder.measure(MeasureSpec.makeMeasureSpec(holderWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l, h = b - t;
		if (content != null) {
			content.layout(0, 0, w, h);
		}
		// The strip sits from w to w+holderWidth, outside the visible area, and shows only as the
		// offset grows.
		holder.layout(w, 0, w + holderWidth, h);
	}
}
