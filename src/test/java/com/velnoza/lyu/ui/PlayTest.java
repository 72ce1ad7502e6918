/*
 * Robolectric tests of course playback (PlayCourse), the rest screen (SleepActivity) and playback
 * of a local file (PlayCoursePath). tapCourse marks the test account as paid on the test server,
 * logs in and taps the first home item; play opens the intent that tap started and waits for the
 * related grid to fill. The tests check the video path, collecting, queuing a download, switching
 * to a related course, the stay times in the study log read back through LOG, and the rest timer
 * driven by Configs.time and Configs.sleeptime in shared preferences.
 */
package com.velnoza.lyu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ab.util.AbSharedUtil;
import com.velnoza.config.Configs;
import com.velnoza.config.Urls;
import com.velnoza.entity.CourseList;
import com.velnoza.servise.DownloadService;
import com.velnoza.util.CustomHttpClient;
import com.velnoza.util.DownloadManager;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** Playing a course, the rest timer, playing a downloaded file. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	/**
	 * The study log query for user 1, first page of 20 entries.
	 */
	private static final String LOG = "http://learning.example/api/GetStudyLog?userId=1&timediff=0&pageSize=20&pageIndex=1";
	@Rule
	public AppHost host = new AppHost();
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		// DOWNLOAD_MANAGER is static, so it would otherwise carry over between tests in the same
		// run; the first test expects exactly one queued download.
		DownloadService.DOWNLOAD_MANAGER = null;
	}

	/** From the launcher: logs in the test-paid account on the login screen, taps the first course. */
	private Intent tapCourse() throws Exception {
		// The account is marked paid before launch so the tapped course can be played.
		host.server.markPaid("13800000001");
		main = host.launch();
		AppHost.login(main, "13800000001", "123456");
		AppHost.firstPage(main).performItemClick(null, 0, 0);
		return shadowOf(main).getNextStartedActivity();
	}

	private static ActivityController<PlayCourse> play(Intent intent) throws Exception {
		ActivityController<PlayCourse> c = AppHost.open(intent);
		// The related grid fills only after the course reply, so a non-empty grid means the screen
		// has loaded.
		AppHost.waitFor(() -> related(c.get()).getCount() > 0);
		return c;
	}

	private static GridView related(PlayCourse p) {
		return (GridView) p.findViewById(R.id.play_related);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static ShadowVideoView video(android.app.Activity a, int id) {
		return shadowOf((VideoView) a.findViewById(id));
	}

	@Test
	public void gridCoursePlaysCollectsDownloadsAndLogs() throws Exception {
		ActivityController<PlayCourse> c = play(tapCourse());
		PlayCourse p = c.get();
		assertEquals("儿歌1课", text(p, R.id.play_name));
		assertTrue(text(p, R.id.play_count).matches("热度：\\d+"));
		GridView rel = related(p);
		CourseList next = (CourseList) rel.getItemAtPosition(0);
		assertEquals(next.getCourseName(), ((TextView) rel.getChildAt(0).findViewById(R.id.course_name_xg)).getText());
		ShadowVideoView v = video(p, R.id.play_video);
		// The video path is Urls.MobilePlay followed by the video GUID of the course.
		assertEquals(Urls.MobilePlay + "videoGUID=video-01", v.getVideoPath());
		assertEquals(ShadowVideoView.START, v.getCurrentVideoState());

		p.findViewById(R.id.play_collect).performClick();
		AppHost.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// The collect is checked on the server's store list for user 1.
		assertTrue(CustomHttpClient.get(Urls.GetStoreList + "1&pageIndex=1").contains("\"course-01\""));
		p.findViewById(R.id.play_download).performClick();
		DownloadManager dm = DownloadService.getDownloadManager(p);
		// The download button queues one entry named after the course.
		assertEquals(1, dm.getDownloadInfoListCount());
		assertEquals("儿歌1课", dm.getDownloadInfo(0).getFileName());

		// Five seconds on the first course before switching; its log entry is checked below as
		// StayTime 5.
		AppHost.idle(5000);
		rel.performItemClick(rel.getChildAt(0), 0, 0);
		AppHost.waitFor(() -> next.getCourseName().equals(text(p, R.id.play_name)));
		assertEquals(Urls.MobilePlay + "videoGUID=" + next.getVideoGUID(), v.getVideoPath());
		// Three seconds on the second course; its log entry is StayTime 3.
		AppHost.idle(3000);
		p.findViewById(R.id.play_back).performClick();
		// The activity is taken down to destroy so that the second course's entry is sent.
		c.pause().stop().destroy();
		AppHost.waitFor(() -> CustomHttpClient.get(LOG).contains("\"StayTime\":\"3\""));
		String log = CustomHttpClient.get(LOG);
		assertTrue(log.contains("\"CourseGUId\":\"" + next.getCourseGUId() + "\""));
		assertTrue(log.contains("\"StayTime\":\"5\",\"StudyTime\""));
		// Watched time adds up in Configs.sleeptime: 5 + 3 = 8 seconds.
		assertEquals(8, AbSharedUtil.getInt(p, Configs.sleeptime));
	}

	@Test
	public void progressListGuidOnlyLoadsAndLogsOnCompletion() throws Exception {
		tapCourse();
		CourseList guidOnly = new CourseList();
		// Only the GUID is set, as a progress row gives it; the screen must fetch the rest, such
		// as video-02.
		guidOnly.setCourseGUId("course-02");
		PlayCourse p = play(new Intent(main, PlayCourse.class)
				.putExtra(Configs.course, new ObjectMapper().writeValueAsString(guidOnly))).get();
		assertEquals(Urls.MobilePlay + "videoGUID=video-02", video(p, R.id.play_video).getVideoPath());
		AppHost.idle(4000);
		// The completion listener is called directly to end playback; after 4 s the entry is
		// logged with StayTime 4.
		video(p, R.id.play_video).getOnCompletionListener().onCompletion(null);
		AppHost.waitFor(() -> CustomHttpClient.get(LOG).contains("\"StayTime\":\"4\""));
		assertTrue(CustomHttpClient.get(LOG).contains("\"course-02\""));
	}

	@Test
	public void timeLimitOpensRestScreen() throws Exception {
		Intent course = tapCourse();
		AbSharedUtil.putInt(main, Configs.sleeptime, 99999); // no limit chosen: plays on
		ActivityController<PlayCourse> c = play(course);
		AppHost.idle(3000);
		// After 3 s no rest screen has started.
		assertNull(shadowOf(c.get()).getNextStartedActivity());
		c.pause().stop().destroy();

		AbSharedUtil.putInt(main, Configs.time, 1); // 30 minutes, 3 s left
		AbSharedUtil.putInt(main, Configs.sleeptime, 30 * 60 - 3);
		PlayCourse p = play(course).get();
		AppHost.idle(1000);
		// After 1 s of the last 3 s, no rest screen yet.
		assertNull(shadowOf(p).getNextStartedActivity());
		AppHost.idle(2500);
		// After 3.5 s the video is paused and SleepActivity is started.
		assertEquals(ShadowVideoView.PAUSE, video(p, R.id.play_video).getCurrentVideoState());
		Intent rest = shadowOf(p).getNextStartedActivity();
		assertEquals(SleepActivity.class.getName(), rest.getComponent().getClassName());

		SleepActivity s = (SleepActivity) AppHost.open(rest).get();
		// The rest screen sets the watched time back to 0.
		assertEquals(0, AbSharedUtil.getInt(s, Configs.sleeptime));
		assertEquals("59秒后，继续观看", text(s, R.id.time_num));
		// A full back key press does not close the rest screen.
		s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppHost.idle(58000);
		assertFalse(s.isFinishing());
		AppHost.idle(2000);
		// It finishes only after about 60 s in all: still open at 58 s, closed by 60 s.
		assertTrue(s.isFinishing());
	}

	@Test
	public void downloadedFilePlaysWithItsName() throws Exception {
		main = host.launch();
		PlayCoursePath p = (PlayCoursePath) AppHost.open(new Intent(main, PlayCoursePath.class)
				.putExtra(Configs.course, "儿歌1课").putExtra("path", "/sdcard/download/video-01.mp4")).get();
		assertEquals("儿歌1课", text(p, R.id.play_path_name));
		assertEquals("/sdcard/download/video-01.mp4", video(p, R.id.play_path_video).getVideoPath());
		assertEquals(ShadowVideoView.START, video(p, R.id.play_path_video).getCurrentVideoState());
	}
}
