/*
 * Draws the picture clipped to a rounded rectangle that fills the view, rebuilding the reused clip
 * path on each draw; a view with zero width or height is drawn without a clip.
 */
package com.velvelor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is drawn with rounded corners.
 */
public class RoundImageView extends ImageView {

	private final Path mClip = new Path();
	private final RectF mBounds = new RectF();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		if (w == 0 || h == 0) {
			super.onDraw(canvas);
			return;
		}
		// The corner radius is an eighth of the shorter side, so a 200 by 100 view gets 12.5.
		float radius = Math.min(w, h) / 8f;
		mBounds.set(0, 0, w, h);
		mClip.reset();
		mClip.addRoundRect(mBounds, radius, radius, Path.Direction.CW);
		// Restoring to this save count removes the clip, so drawing done after this view is not
		// clipped.
		int save = canvas.save();
		canvas.clipPath(mClip);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
