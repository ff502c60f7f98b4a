/*
 * Builds and starts a one-shot property animation on a view. with() picks a Techniques value, and
 * the Composer collects a duration and an optional listener. playOn then resets the view, lets the
 * technique fill an AnimatorSet and starts the set.
 */
package com.android.Animations;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

/**
 * 用法: AnimationsUtil.with(Techniques.FadeIn).duration(400).playOn(view)
 */
public class AnimationsUtil {

	public static Composer with(Techniques technique) {
		return new Composer(technique);
	}

	public static class Composer {
		private final Techniques technique;
		/**
		 * Length in milliseconds used when duration() is never called.
		 */
		private long duration = 1000;
		private Animator.AnimatorListener listener;

		private Composer(Techniques technique) {
			this.technique = technique;
		}

		public Composer duration(long ms) {
			duration = ms;
			return this;
		}

		public Composer withListener(Animator.AnimatorListener l) {
			listener = l;
			return this;
		}

		/** 先把视图复位再播放 */
		public void playOn(View target) {
			// Resets alpha, translation and rotation so that a view left faded or shifted by an
			// earlier run starts from its resting state.
			ViewHelper.setAlpha(target, 1);
			ViewHelper.setTranslationX(target, 0);
			ViewHelper.setTranslationY(target, 0);
			ViewHelper.setRotation(target, 0);
			AnimatorSet set = new AnimatorSet();
			technique.prepare(set, target);
			// Set after prepare so that the duration covers every animator the technique added.
			set.setDuration(duration);
			if (listener != null) {
				set.addListener(listener);
			}
			set.start();
		}
	}
}
