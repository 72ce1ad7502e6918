package com.velnoza.videoview;

import android.content.Context;

/**
 * Unit conversion.
 */
public class DensityUtil {

	/** dp to whole pixels, rounded. */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
