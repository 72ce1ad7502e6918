package com.velnoza.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Background music: one player for the whole app; starting a sound replaces the one playing.
 */
public class Music {

	private static MediaPlayer sPlayer;

	public static synchronized void start(Context context, int resId, boolean loop) {
		if (sPlayer != null) {
			sPlayer.release();
			sPlayer = null;
		}
		// create answers null when the sound cannot be prepared (no audio device).
		sPlayer = MediaPlayer.create(context.getApplicationContext(), resId);
		if (sPlayer != null) {
			sPlayer.setLooping(loop);
			sPlayer.start();
		}
	}
}
