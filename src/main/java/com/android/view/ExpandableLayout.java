/*
 * Collapsible section with a handle child and a content child that are found by id after
 * inflation. The content starts hidden. Its height and the handle's height are cached on the first
 * measure pass. Tapping the content toggles state. expand and collapse run a 200 ms animation that
 * sets the content height each frame from zero up to the cached height, or back down. isExpand is
 * the state the click handler reads, and setInit sets it to expanded without animating.
 */
package com.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.android.util.LogUtil;
import com.youfang.activity.R;

/**
 * 可伸缩layout
 * @ClassName: ExpandableLayout 
 */
public class ExpandableLayout extends LinearLayout {
	/**
	 * True while expanded; written by setInit, expand and collapse, and read by ExpandListener.
	 */
	public boolean isExpand;
	private Context mContext;
	private Animation animationDown;
	private Animation animationUp;
	private ViewGroup mContentView;
	/**
	 * Zero means not yet measured; once nonzero these heights are never re-measured, so later
	 * content changes keep the old height.
	 */
	int mContentHeight = 0;
	int mTitleHeight = 0;
	private ViewGroup mHandleView;

	public ExpandableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 测量内容区域的高度
		if (mContentHeight == 0) {
			// Height is measured unbounded so the full natural height is cached, even while the
			// content is GONE.
			mContentView.measure(widthMeasureSpec, MeasureSpec.UNSPECIFIED);
			mContentHeight = mContentView.getMeasuredHeight();

		}
		// 测量标题高度
		if (mTitleHeight == 0) {
			mHandleView.measure(widthMeasureSpec, MeasureSpec.UNSPECIFIED);
			mTitleHeight = mHandleView.getMeasuredHeight();

		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LogUtil.i("1");
		mHandleView = (ViewGroup) findViewById(R.id.collapse_value);
		mContentView = (ViewGroup) findViewById(R.id.expand_value);
		// 向内容区域添加点击事件监听器
		mContentView.setOnClickListener(new ExpandListener());

		mContentView.setVisibility(View.GONE);
	}

	/**
	 * Jumps straight to the expanded state with no animation; the handle is hidden and the content
	 * shown.
	 */
	public void setInit() {
		isExpand = true;

		mHandleView.setVisibility(View.GONE);
		mContentView.setVisibility(View.VISIBLE);
	}

	/**
	 * 展开
	 */
	public void expand() {
		// Built once with the height cached at first measure, so expand must follow a measure pass
		// or it animates to zero.
		if (animationDown == null) {
			animationDown = new DropDownAnim(mContentView, mContentHeight, true);
			animationDown.setDuration(200);
		}
		// The animation runs on this layout, but applyTransformation resizes the content view.
		startAnimation(animationDown);
		mContentView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.animalpha));
		mHandleView.setVisibility(View.GONE);
		isExpand = true;
	}

	/**
	 * 折叠
	 */
	public void collapse() {
		isExpand = false;
		if (animationUp == null) {
			animationUp = new DropDownAnim(mContentView, mContentHeight, false);
			animationUp.setDuration(200);
		}
		// A new listener replaces the previous one on each collapse; the handle reappears only
		// when the animation ends.
		animationUp.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation paramAnimation) {

			}

			public void onAnimationRepeat(Animation paramAnimation) {

			}

			public void onAnimationEnd(Animation paramAnimation) {
				mHandleView.setVisibility(View.VISIBLE);

			}
		});
		startAnimation(animationUp);
	}

	/**
	 * 展开/折叠动画
	 * @ClassName: DropDownAnim 
	 */
	class DropDownAnim extends Animation {
		private View view;
		private int targetHeight;
		private boolean down;

		public DropDownAnim(View targetView, int viewHeight, boolean isDown) {
			view = targetView;
			targetHeight = viewHeight;
			down = isDown;
		}

		/**
		 * Example: targetHeight 300 at interpolatedTime 0.5 gives 150 both ways, and at 1.0 gives
		 * 300 expanding and 0 collapsing. Collapsing leaves the content VISIBLE at height 0.
		 */
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			int newHeight;
			if (down) {
				newHeight = (int) (targetHeight * interpolatedTime);
			} else {
				newHeight = (int) (targetHeight * (1 - interpolatedTime));
			}
			view.getLayoutParams().height = newHeight;
			view.requestLayout();
			// Makes the initially GONE content visible on the first frame of either direction.
			if (view.getVisibility() == View.GONE) {
				view.setVisibility(View.VISIBLE);
			}
		}

		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
		}

		/**
		 * Reporting changed bounds tells the framework that the animated view's size changes each
		 * frame.
		 */
		public boolean willChangeBounds() {
			return true;
		}
	}

	private class ExpandListener implements View.OnClickListener {
		public final void onClick(View paramView) {
			// Cancels any running animation on this layout before starting the opposite one.
			clearAnimation();
			if (!isExpand) {
				expand();
			} else {
				collapse();
			}
		}
	}
}
