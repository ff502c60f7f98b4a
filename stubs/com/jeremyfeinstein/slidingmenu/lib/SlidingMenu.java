// Small working replacement of the SlidingMenu library's SlidingMenu view, written for this app.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/** Holds the menu (behind) and the content (above); the menu shows by sliding the content aside. */
public class SlidingMenu extends FrameLayout {
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	private final FrameLayout behind, above;
	private final Paint fadePaint = new Paint();
	private final int touchSlop, margin;
	private int mode = LEFT, touchModeAbove = TOUCHMODE_MARGIN, behindOffset, shadowWidth;
	private float fadeDegree, scrollScale, offset, downX, downY, startOffset;
	private boolean fadeEnabled, menuShowing, dragging;
	private Drawable shadow;
	private ValueAnimator anim;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind);
		addView(above);
		behind.setVisibility(INVISIBLE);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		margin = (int) (48 * context.getResources().getDisplayMetrics().density);
	}

	public void setContent(View v) {
		above.removeAllViews();
		above.addView(v);
	}

	public void setMenu(View v) {
		behind.removeAllViews();
		behind.addView(v);
	}

	public void setMode(int mode) {
		// Any mode other than RIGHT is laid out and dragged as LEFT, with no check; the library's
		// setMode throws IllegalStateException for values other than LEFT, RIGHT and its
		// LEFT_RIGHT, which this stub does not offer.
		this.mode = mode;
		layoutBehind();
	}

	public void setTouchModeAbove(int i) {
		// Stored unchecked, and any value other than TOUCHMODE_MARGIN or TOUCHMODE_FULLSCREEN
		// makes allowed() refuse drags while the menu is closed; the library throws
		// IllegalStateException unless the value is one of its MARGIN, FULLSCREEN and NONE modes.
		touchModeAbove = i;
	}

	public void setBehindOffset(int px) {
		behindOffset = px;
		layoutBehind();
	}

	public void setBehindOffsetRes(int resId) {
		setBehindOffset(getResources().getDimensionPixelSize(resId));
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setFadeEnabled(boolean b) {
		fadeEnabled = b;
		invalidate();
	}

	public void setFadeDegree(float f) {
		fadeDegree = f;
		invalidate();
	}

	public void setBehindScrollScale(float f) {
		scrollScale = f;
		place(offset);
	}

	public void showContent() {
		slideTo(false);
	}

	public void toggle() {
		slideTo(!menuShowing);
	}

	private void layoutBehind() {
		LayoutParams lp = (LayoutParams) behind.getLayoutParams();
		lp.leftMargin = mode == RIGHT ? behindOffset : 0;
		lp.rightMargin = mode == RIGHT ? 0 : behindOffset;
		behind.setLayoutParams(lp);
		if (!dragging && (anim == null || !anim.isRunning())) place(menuShowing ? openWidth() : 0);
	}

	private int openWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private int sign() {
		return mode == RIGHT ? -1 : 1;
	}

	/** Puts the content {@code x} pixels aside and the menu, its scroll and fade to match. */
	private void place(float x) {
		int w = openWidth();
		offset = Math.max(0, Math.min(x, w));
		float p = w > 0 ? offset / w : 0;
		above.setTranslationX(sign() * offset);
		behind.setTranslationX(-sign() * (1 - p) * w * scrollScale);
		behind.setVisibility(offset > 0 || menuShowing ? VISIBLE : INVISIBLE);
		invalidate();
	}

	private void slideTo(boolean open) {
		menuShowing = open;
		if (anim != null) anim.cancel();
		if (open) behind.setVisibility(VISIBLE);
		anim = ValueAnimator.ofFloat(offset, open ? openWidth() : 0).setDuration(250);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator a) {
				place((Float) a.getAnimatedValue());
			}
		});
		anim.start();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		place(menuShowing ? openWidth() : 0);
	}

	private boolean onContent(float x) {
		return mode == RIGHT ? x <= getWidth() - offset : x >= offset;
	}

	/** Whether a gesture that begins at x may move the content. */
	private boolean allowed(float x) {
		if (menuShowing) return onContent(x);
		if (touchModeAbove == TOUCHMODE_FULLSCREEN) return true;
		if (touchModeAbove == TOUCHMODE_MARGIN) return mode == RIGHT ? x >= getWidth() - margin : x <= margin;
		return false;
	}

	private boolean startDrag(MotionEvent e) {
		float dx = e.getX() - downX, dy = e.getY() - downY;
		if (!allowed(downX) || Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) return false;
		if (!menuShowing && sign() * dx < 0) return false;
		dragging = true;
		downX = e.getX();
		startOffset = offset;
		if (anim != null) anim.cancel();
		behind.setVisibility(VISIBLE);
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = e.getX();
			downY = e.getY();
			dragging = false;
			return menuShowing && onContent(downX);
		case MotionEvent.ACTION_MOVE:
			return dragging || startDrag(e);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = e.getX();
			downY = e.getY();
			dragging = false;
			return allowed(downX);
		case MotionEvent.ACTION_MOVE:
			if (dragging || startDrag(e)) place(startOffset + sign() * (e.getX() - downX));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				slideTo(offset > openWidth() / 2f);
			} else if (menuShowing && onContent(e.getX())) {
				showContent();
			}
			return true;
		}
		return false;
	}

	@Override
	protected boolean drawChild(Canvas c, View child, long time) {
		boolean r = super.drawChild(c, child, time);
		if (offset <= 0) return r;
		int w = getWidth(), h = getHeight();
		if (child == behind && fadeEnabled) {
			fadePaint.setColor(Color.argb((int) (255 * fadeDegree * (1 - offset / openWidth())), 0, 0, 0));
			if (mode == RIGHT) c.drawRect(w - offset, 0, w, h, fadePaint);
			else c.drawRect(0, 0, offset, h, fadePaint);
		} else if (child == above && shadow != null && shadowWidth > 0) {
			int edge = (int) (mode == RIGHT ? w - offset : offset);
			if (mode == RIGHT) shadow.setBounds(edge, 0, edge + shadowWidth, h);
			else shadow.setBounds(edge - shadowWidth, 0, edge, h);
			shadow.draw(c);
		}
		return r;
	}
}
