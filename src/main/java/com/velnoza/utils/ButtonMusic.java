package com.velnoza.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a short sound (button clicks); each call gets its own player, freed when it ends.
 */
public class ButtonMusic {

	public static void start(Context context, int resId, boolean loop) {
		// create answers null when the sound cannot be prepared (no audio device).
		MediaPlayer player = MediaPlayer.create(context, resId);
		if (player == null) {
			return;
		}
		player.setLooping(loop);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.start();
	}
}
