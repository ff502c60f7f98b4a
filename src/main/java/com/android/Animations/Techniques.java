/*
 * Each constant adds its own property animators to the set passed in by
 * AnimationsUtil.Composer.playOn, which then sets the shared duration and starts the set. All the
 * animators a constant adds run together.
 */
package com.android.Animations;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 可用的视图动画,每种把自己的属性动画放进AnimatorSet
 */
public enum Techniques {

	FadeIn {
		void prepare(AnimatorSet set, View t) {
			set.playTogether(ObjectAnimator.ofFloat(t, "alpha", 0, 1));
		}
	},
	FadeOut {
		void prepare(AnimatorSet set, View t) {
			set.playTogether(ObjectAnimator.ofFloat(t, "alpha", 1, 0));
		}
	},
	Shake {
		void prepare(AnimatorSet set, View t) {
			// Offsets in pixels: the view shakes around its start position in shrinking swings and
			// ends back at 0.
			set.playTogether(ObjectAnimator.ofFloat(t, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0));
		}
	},
	Wobble {
		void prepare(AnimatorSet set, View t) {
			// One percent of the view's width, so the swing scales with its size: a 200px wide
			// view gets one = 2, and its first move goes to -50px. Before layout the width is 0,
			// so only the rotation shows.
			float one = t.getWidth() / 100f;
			set.playTogether(
					ObjectAnimator.ofFloat(t, "translationX", 0, -25 * one, 20 * one, -15 * one, 10 * one, -5 * one, 0),
					ObjectAnimator.ofFloat(t, "rotation", 0, -5, 3, -3, 2, -1, 0));
		}
	},
	/** 从上方滑入 */
	SlideInDown {
		void prepare(AnimatorSet set, View t) {
			// Starting at -(top + height) places the view just above its parent's top edge: top
			// 100 and height 50 give a start of -150.
			int distance = t.getTop() + t.getHeight();
			set.playTogether(ObjectAnimator.ofFloat(t, "alpha", 0, 1),
					ObjectAnimator.ofFloat(t, "translationY", -distance, 0));
		}
	},
	/** 从下方滑入 */
	SlideInUp {
		void prepare(AnimatorSet set, View t) {
			// Starts at the parent's bottom edge: a parent height of 800 and a top of 600 give a
			// start offset of 200. Without a View parent, the view's own bottom is used.
			int bottom = t.getParent() instanceof View ? ((View) t.getParent()).getHeight() : t.getBottom();
			int distance = bottom - t.getTop();
			set.playTogether(ObjectAnimator.ofFloat(t, "alpha", 0, 1),
					ObjectAnimator.ofFloat(t, "translationY", distance, 0));
		}
	};

	abstract void prepare(AnimatorSet set, View target);
}
