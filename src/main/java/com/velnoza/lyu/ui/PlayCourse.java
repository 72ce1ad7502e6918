/*
 * Loads a course by GUID, plays its video, and fills the name, view count and related grid. Watch
 * time is counted in stretches that run from resumePlay to stopCounting. Each stretch adds to the
 * course's total and to the stored Configs.sleeptime. A one-second check compares that stored time
 * plus the running stretch against the limit. Switching course, finishing, or the video ending
 * sends one study log with the course's seconds.
 */
package com.velnoza.lyu.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.andbase.global.BaseActivity;
import com.lidroid.xutils.exception.DbException;
import com.velnoza.adapter.VideoXgAdapter;
import com.velnoza.config.Configs;
import com.velnoza.config.Urls;
import com.velnoza.entity.CourseList;
import com.velnoza.entity.PlayVideo;
import com.velnoza.servise.DownloadService;
import com.velnoza.util.DownloadManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * Plays a course (CourseList JSON under Configs.course; only CourseGUId is needed), shows its name,
 * view count and related courses, collects or downloads it, logs the seconds watched and enforces
 * the time limit set in the parents' centre (Configs.time 1, 2, 3: 30, 45, 60 minutes).
 */
public class PlayCourse extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, MediaPlayer.OnCompletionListener {

	/**
	 * The index is the stored Configs.time value. A value of 0 or one outside 1 to 3 means no
	 * limit. For example, t = 2 gives 45 × 60 = 2700 seconds.
	 */
	private static final int[] LIMIT_MINUTES = { 0, 30, 45, 60 };
	private VideoView videoView;
	private TextView nameView, countView;
	private VideoXgAdapter adapter;
	private CourseList course;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** The course in play: its video runs (not ended, not closed). */
	private boolean playing;
	/** Whether the current course's study log still has to be sent. */
	private boolean unlogged;
	/** elapsedRealtime when the running stretch began; 0 while not counting. */
	private long segmentStart;
	/** Seconds watched of the current course, over its finished stretches. */
	private int courseSeconds;

	/**
	 * This reposts itself every second while counting. With sleeptime at 2650, a running stretch
	 * of 50 seconds reaches 2700 ≥ 2700, which triggers the stop branch.
	 */
	private final Runnable limitCheck = new Runnable() {
		@Override
		public void run() {
			int t = AbSharedUtil.getInt(PlayCourse.this, Configs.time);
			int limit = t > 0 && t < LIMIT_MINUTES.length ? LIMIT_MINUTES[t] * 60 : 0;
			if (limit > 0 && AbSharedUtil.getInt(PlayCourse.this, Configs.sleeptime) + running() >= limit) {
				videoView.pause();
				// The stretch is closed before SleepActivity opens so its seconds are saved. The
				// later onPause then adds nothing, because segmentStart is already 0.
				stopCounting();
				startActivity(new Intent(PlayCourse.this, SleepActivity.class));
			} else {
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_course);
		videoView = (VideoView) findViewById(R.id.play_video);
		nameView = (TextView) findViewById(R.id.play_name);
		countView = (TextView) findViewById(R.id.play_count);
		GridView related = (GridView) findViewById(R.id.play_related);
		adapter = new VideoXgAdapter(this);
		related.setAdapter(adapter);
		related.setOnItemClickListener(this);
		videoView.setOnCompletionListener(this);
		findViewById(R.id.play_back).setOnClickListener(this);
		findViewById(R.id.play_collect).setOnClickListener(this);
		findViewById(R.id.play_download).setOnClickListener(this);
		try {
			// Only CourseGUId is needed here. If parsing fails, course stays null, and onClick
			// ignores collect and download.
			course = objectMapper.readValue(getIntent().getStringExtra(Configs.course), CourseList.class);
			load(course.getCourseGUId());
		} catch (Exception e) {
			AbToastUtil.showToast(this, R.string.play_load_fail);
		}
	}

	/** Loads a course from /api/Course and plays it. */
	private void load(String courseGUId) {
		mAbHttpUtil.get(Urls.Course + "courseGUId=" + courseGUId + "&userId=" + userid,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							play(objectMapper.readValue(content, PlayVideo.class));
						} catch (Exception e) {
							AbToastUtil.showToast(PlayCourse.this, R.string.play_load_fail);
						}
					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						AbToastUtil.showToast(PlayCourse.this, R.string.play_load_fail);
					}
				});
	}

	private void play(PlayVideo video) {
		// An answer that arrives after the screen started finishing is dropped.
		if (isFinishing()) {
			return;
		}
		// This must run before course is replaced, because the log reads course's GUID. On the
		// first load unlogged is false, so only the counting stops.
		submitStudyLog();
		course = video.getCourseInfo();
		nameView.setText(course.getCourseName());
		countView.setText(getString(R.string.play_view_count, video.getUserViewCount()));
		adapter.appendToList(new ArrayList<CourseList>(video.getRelatedVideo()), true);
		videoView.setVideoPath(Urls.MobilePlay + "videoGUID=" + course.getVideoGUID());
		playing = true;
		unlogged = true;
		// The count resets only after the previous course's log has been sent.
		courseSeconds = 0;
		resumePlay();
	}

	private void resumePlay() {
		videoView.start();
		segmentStart = SystemClock.elapsedRealtime();
		// Removing the callback before posting keeps exactly one check loop running.
		handler.removeCallbacks(limitCheck);
		handler.post(limitCheck);
	}

	/** Seconds of the running stretch. */
	private int running() {
		// Integer division drops partial seconds, so 2.9 seconds counts as 2.
		return segmentStart == 0 ? 0 : (int) ((SystemClock.elapsedRealtime() - segmentStart) / 1000);
	}

	/** Ends the running stretch: its seconds go to the course and to Configs.sleeptime. */
	private void stopCounting() {
		handler.removeCallbacks(limitCheck);
		int seconds = running();
		// Zeroing segmentStart makes a repeated call add 0 seconds, so closing a stretch twice
		// never counts it twice.
		segmentStart = 0;
		courseSeconds += seconds;
		AbSharedUtil.putInt(this, Configs.sleeptime, AbSharedUtil.getInt(this, Configs.sleeptime) + seconds);
	}

	/** Sends the current course's study log once. */
	private void submitStudyLog() {
		stopCounting();
		// This guard keeps completion, a finishing pause and onDestroy from sending the same
		// course's log more than once.
		if (!unlogged) {
			return;
		}
		// The flag is cleared before the request is sent. The answer is not read, so the log is
		// posted at most once.
		unlogged = false;
		AbRequestParams params = new AbRequestParams();
		params.put("userId", userid + "");
		params.put("courseGUId", course.getCourseGUId());
		params.put("stayTime", courseSeconds + "");
		mAbHttpUtil.post(Urls.SubmitStudyLog, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
			}
		});
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Clearing playing stops onResume from restarting a video that has ended.
		playing = false;
		submitStudyLog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The check segmentStart == 0 means no stretch is running. This also restarts play when
		// the user returns after the time-limit pause, because playing stays true then.
		if (playing && segmentStart == 0) {
			resumePlay();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (playing) {
			videoView.pause();
		}
		// Only a finishing screen sends the log. A plain pause just closes the stretch and keeps
		// the log pending.
		if (isFinishing()) {
			playing = false;
			submitStudyLog();
		} else {
			stopCounting();
		}
	}

	@Override
	protected void onDestroy() {
		playing = false;
		submitStudyLog();
		// This drops any limit check still queued, so none runs after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// play() sends the current course's log before it switches to the selected one.
		load(adapter.getItem(position).getCourseGUId());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.play_back) {
			finish();
		} else if (course == null || course.getVideoGUID() == null) {
			return;
		} else if (id == R.id.play_collect) {
			collect();
		} else if (id == R.id.play_download) {
			download();
		}
	}

	/** Adds the course to the user's store: the call the collection's delete undoes. */
	private void collect() {
		AbRequestParams params = new AbRequestParams();
		params.put("courseGUId", course.getCourseGUId());
		params.put("videoGUID", course.getVideoGUID());
		params.put("typeId", "2");
		params.put("typeValue", "1");
		params.put("userId", userid + "");
		mAbHttpUtil.post(Urls.SubmitVideoStat, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				boolean ok;
				try {
					// Only a JSON answer with Result 1 counts as collected. A body that is not
					// JSON counts as a failure.
					ok = new JSONObject(content).optInt("Result") == 1;
				} catch (JSONException e) {
					ok = false;
				}
				AbToastUtil.showToast(PlayCourse.this, ok ? R.string.play_collect_ok : R.string.play_collect_fail);
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				AbToastUtil.showToast(PlayCourse.this, R.string.play_collect_fail);
			}
		});
	}

	/** Adds the video to the download list, saved in the app's download folder. */
	private void download() {
		DownloadManager manager = DownloadService.getDownloadManager(this);
		// The file is named after the video GUID, so the same video always maps to the same path.
		String target = new File(manager.getDownloadDir(), course.getVideoGUID() + ".mp4").getPath();
		try {
			manager.addNewDownload(Urls.MobilePlay + "videoGUID=" + course.getVideoGUID(),
					course.getCourseName(), course.getImageUrl(), target);
			AbToastUtil.showToast(this, R.string.play_download_added);
		} catch (DbException e) {
			// A database error from the manager is shown to the user as its message.
			AbToastUtil.showToast(this, e.getMessage());
		}
	}
}
