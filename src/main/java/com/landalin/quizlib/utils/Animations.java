/*
 * Static helpers that slide a view with a 300 ms TranslateAnimation measured in the view's own
 * width or height, then change its visibility. The left, right and top variants set visibility
 * right after starting the animation. The bottom variants and scaleInX set it from an end
 * listener. With fill-after off, the view is drawn back at its layout position once the animation
 * ends, so the final visibility decides what stays on screen.
 */
package com.landalin.quizlib.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class Animations {
	/**
	 * Length in milliseconds of every animation made here.
	 */
	public static final int duration = 300;

	public static void slideToRight(View view) {
		// Width is read at call time; before layout it is 0, so the view does not move at all.
		TranslateAnimation animation = new TranslateAnimation(0, view.getWidth(),0, 0);
		animation.setDuration(duration);
		// Off, so after the 300 ms the view returns to its layout position instead of staying
		// shifted.
		animation.setFillAfter(false);
		view.startAnimation(animation);
		// Visibility changes at once, right after the animation starts, not when it ends.
		view.setVisibility(View.GONE);
	}

	public static void slideFromRight(View view) {
		TranslateAnimation animation = new TranslateAnimation(view.getWidth(), 0,0,0);
		animation.setDuration(duration);
		animation.setFillAfter(false);
		view.startAnimation(animation);
		view.setVisibility(View.VISIBLE);
	}

	public static void slideToLeft(View view) {
		TranslateAnimation animation = new TranslateAnimation(0,-view.getWidth(),0,0);
		animation.setDuration(duration);
		animation.setFillAfter(false);
		view.startAnimation(animation);
		view.setVisibility(View.GONE);
	}

	public static void slideFromLeft(View view) {
		TranslateAnimation animation = new TranslateAnimation(-view.getWidth(), 0,0, 0);
		animation.setDuration(duration);
		animation.setFillAfter(false);
		view.startAnimation(animation);
		view.setVisibility(View.VISIBLE);
	}

	public static void slideToBottom(final View view) {				// hiding bottom
		// Example: with a height of 200 px the view moves from 0 to 200 px down.
		TranslateAnimation animation = new TranslateAnimation(0,0,0,view.getHeight());
		animation.setDuration(duration);
		animation.setFillAfter(false);
		animation.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationEnd(Animation animation) {
				// INVISIBLE keeps the view's layout space, and it is set only when the slide has
				// finished.
				view.setVisibility(View.INVISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		});
		view.startAnimation(animation);
	}

	public static void slideFromBottom(final View view) {			// showing bottom
		TranslateAnimation animation = new TranslateAnimation(0,0,view.getHeight(),0);
		animation.setDuration(duration);
		animation.setFillAfter(false);
		animation.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationEnd(Animation animation){
				// The view becomes VISIBLE at the end of the slide, not at its start.
				view.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		});
		view.startAnimation(animation);
	}

	public static void slideToTop(View view) {
		// Moves the view up by its full height.
		TranslateAnimation animation = new TranslateAnimation(0,0,0,-view.getHeight());
		animation.setDuration(duration);
		animation.setFillAfter(false);
		view.startAnimation(animation);
		view.setVisibility(View.GONE);
	}

	public static void scaleInX(View view) {
		// Despite the name, this translates rather than scales: the view slides right by its width
		// while held its own height lower for the whole run.
		TranslateAnimation animation = new TranslateAnimation(0, view.getWidth(),view.getHeight(), view.getHeight());
		animation.setDuration(duration);
		animation.setFillAfter(false);
		view.startAnimation(animation);

		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				// IGNORE
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
				// IGNORE
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// Sets VISIBLE when the translation ends.
				view.setVisibility(View.VISIBLE);
			}
		});
	}

}
