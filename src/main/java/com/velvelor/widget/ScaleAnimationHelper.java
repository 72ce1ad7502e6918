package com.velvelor.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Press feedback: scales a view to a factor about its centre, and back to full size.
 */
public class ScaleAnimationHelper {

	private static final long DURATION = 150;
	private final float mScale;

	public ScaleAnimationHelper(float scale) {
		mScale = scale;
	}

	/** Scales the view from full size to the factor and keeps it there. */
	public void ScaleInAnimation(View view) {
		scale(view, 1.0f, mScale);
	}

	/** Scales the view from the factor back to full size. */
	public void ScaleOutAnimation(View view) {
		scale(view, mScale, 1.0f);
	}

	private void scale(View view, float from, float to) {
		ScaleAnimation animation = new ScaleAnimation(from, to, from, to,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(DURATION);
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}
}
