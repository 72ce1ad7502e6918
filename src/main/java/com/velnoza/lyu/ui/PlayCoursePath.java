/*
 * Plays a local video file whose path comes from the "path" extra, with the name from
 * Configs.course shown above it. Playback is tied to the screen's visibility: it starts on resume
 * and pauses on pause.
 */
package com.velnoza.lyu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.andbase.global.BaseActivity;
import com.velnoza.config.Configs;

/**
 * Plays a downloaded file: its path under the extra "path", its name under Configs.course.
 */
public class PlayCoursePath extends BaseActivity {

	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_course_path);
		((TextView) findViewById(R.id.play_path_name)).setText(getIntent().getStringExtra(Configs.course));
		findViewById(R.id.play_path_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		videoView = (VideoView) findViewById(R.id.play_path_video);
		// The path is set once here. onResume then starts playback, both on first show and after
		// each return.
		videoView.setVideoPath(getIntent().getStringExtra("path"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		videoView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		videoView.start();
	}
}
