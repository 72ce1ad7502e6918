/*
 * Tests downloads from the start button on a course's player screen through to the download list
 * screen, and the network receiver that stops running downloads. Each test starts with
 * DownloadService's static manager cleared, and clearing it again mid-test mimics an app restart,
 * so what the list shows afterwards must come from stored state. downloadFromCourse sets main, and
 * networkChanged and openList rely on it. The network type is set on the shadow
 * ConnectivityManager before a change is delivered, and downloaded bytes are compared with the
 * video.mp4 test resource.
 */
package com.velnoza.lyu.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnoza.bean.DownloadInfo;
import com.velnoza.config.Configs;
import com.velnoza.servise.DownloadService;
import com.velnoza.servise.NetBroadCast;
import com.velnoza.util.DownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Downloads from a course, the download list, and the network watch. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	@Rule
	public AppHost host = new AppHost();
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		// A static field keeps its value between tests in the same class loader, so it is cleared
		// to stop a manager from an earlier test carrying over.
		DownloadService.DOWNLOAD_MANAGER = null; // a new process
	}

	/** Logs in with a paid account, opens the first course and presses its download button. */
	private File downloadFromCourse() throws Exception {
		// Only a paid account's course tap opens PlayCourse, which holds the download button.
		host.server.markPaid("13800000001");
		main = host.launch();
		AppHost.login(main, "13800000001", "123456");
		AppHost.firstPage(main).performItemClick(null, 0, 0);
		PlayCourse play = (PlayCourse) AppHost.open(shadowOf(main).getNextStartedActivity()).get();
		// The name filling in shows the course details have loaded, which the download button
		// needs before it is pressed.
		AppHost.waitFor(() -> ((TextView) play.findViewById(R.id.play_name)).length() > 0);
		play.findViewById(R.id.play_download).performClick();
		return new File(DownloadService.getDownloadManager(main).getDownloadDir(), "video-01.mp4");
	}

	/** Opens the download list from the home screen's button. */
	private GridView openList(MainActivity from) throws Exception {
		from.findViewById(R.id.button_download).performClick();
		DownloadManagerActivity list = (DownloadManagerActivity) AppHost.open(shadowOf(from).getNextStartedActivity()).get();
		AppHost.idle(100);
		return (GridView) list.findViewById(R.id.download_listview);
	}

	private static Button button(GridView list) {
		// The first row's button shows the row's state: "继续" when stopped, "暂停" while loading,
		// "完成" when done, and a press acts on that state.
		return (Button) list.getChildAt(0).findViewById(R.id.stop_download_bt);
	}

	private static byte[] video() throws Exception {
		try (InputStream in = DownloadTest.class.getResourceAsStream("/standin/media/video.mp4")) {
			return in.readAllBytes();
		}
	}

	private static void waitWorkers() throws InterruptedException {
		// Polls every 20 ms for at most 500 rounds, about ten seconds, for threads named
		// download-*; on timeout it returns without failing.
		for (int i = 0; i < 500 && Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> t.getName().startsWith("download-")); i++)
			Thread.sleep(20);
	}

	private static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A negative type means no active network (null); any other type gets a connected
		// NetworkInfo of that type.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Hands a network change to the watch the manifest registers, at once. */
	private void networkChanged() {
		// The matching receiver instance is called directly, so its work is done when this
		// returns, unlike sendBroadcast, whose delivery waits for the main looper.
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		shadowOf(main.getApplication()).getReceiversForIntent(change).stream()
				.filter(r -> r instanceof NetBroadCast).findFirst().get().onReceive(main, change);
	}

	@Test
	public void downloadPlayRestartDelete() throws Exception {
		// On Wi-Fi the receiver leaves the download running, so it can reach the finished state.
		network(ConnectivityManager.TYPE_WIFI);
		File file = downloadFromCourse();
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // wifi: nothing stops
		GridView list = openList(main);
		AppHost.waitFor(() -> "完成".equals(button(list).getText().toString()));
		assertEquals(1, list.getCount());
		// The saved file must match the resource byte for byte.
		assertArrayEquals(video(), Files.readAllBytes(file.toPath()));
		DownloadInfo info = (DownloadInfo) list.getItemAtPosition(0);
		assertEquals("儿歌1课", info.getFileName());
		assertFalse(info.getFileIco().isEmpty());
		// On a finished row the button plays the file: it starts PlayCoursePath with the course
		// name and the local path as extras.
		button(list).performClick();
		Intent play = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		assertEquals(PlayCoursePath.class.getName(), play.getComponent().getClassName());
		assertEquals("儿歌1课", play.getStringExtra(Configs.course));
		assertEquals(file.getPath(), play.getStringExtra("path"));
		assertEquals("儿歌1课", ((TextView) AppHost.open(play).get().findViewById(R.id.play_path_name)).getText().toString());

		DownloadService.DOWNLOAD_MANAGER = null; // the app starts again
		// The list on the new launch comes from stored state, since the manager was cleared.
		GridView again = openList(host.launch());
		assertEquals("完成", button(again).getText().toString());
		View delete = again.getChildAt(0).findViewById(R.id.delete_movie);
		// The delete control stays hidden until the list's edit button is pressed.
		assertEquals(View.GONE, delete.getVisibility());
		((View) again.getParent()).findViewById(R.id.download_manager_edit).performClick();
		AppHost.idle(100);
		delete = again.getChildAt(0).findViewById(R.id.delete_movie);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		AppHost.idle(100);
		// Deleting removes both the row and the downloaded file.
		assertEquals(0, again.getCount());
		assertFalse(file.exists());
	}

	@Test
	public void networkStopPauseResume() throws Exception {
		network(ConnectivityManager.TYPE_MOBILE); // mobile network: the running download stops and is saved
		File file = downloadFromCourse();
		// Delivered synchronously so the stored state can be checked on the next line.
		networkChanged();
		// A separate DownloadManager reads the stored row, which shows the stop was saved and not
		// only displayed.
		assertEquals("STOPPED", new DownloadManager(main).getDownloadInfo(0).getState());
		GridView list = openList(main);
		assertEquals("继续", button(list).getText().toString());
		// Resuming flips the label to "暂停" and the row's state to LOADING at once, before any
		// bytes arrive.
		button(list).performClick();
		assertEquals("暂停", button(list).getText().toString());
		assertEquals("LOADING", ((DownloadInfo) list.getItemAtPosition(0)).getState());
		network(-1); // no network: it stops again
		networkChanged();
		AppHost.idle(100);
		assertEquals("继续", button(list).getText().toString());
		assertEquals("STOPPED", new DownloadManager(main).getDownloadInfo(0).getState());
		button(list).performClick(); // resume, then pause at once
		button(list).performClick();
		assertEquals("继续", button(list).getText().toString());
		// The immediate pause leaves the row STOPPED even though a worker may already have
		// started.
		assertEquals("STOPPED", ((DownloadInfo) list.getItemAtPosition(0)).getState());
		// Workers must have exited before the file is overwritten, or one could still write to it
		// after the cut.
		waitWorkers();
		byte[] cut = new byte[1000]; // a download cut off after 1000 bytes
		Arrays.fill(cut, (byte) 'x');
		// Overwrites the file with 1000 bytes of 'x', the state a download cut off partway would
		// leave.
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(cut);
		}

		DownloadService.DOWNLOAD_MANAGER = null; // the app starts again
		GridView again = openList(host.launch());
		assertEquals("继续", button(again).getText().toString());
		button(again).performClick();
		ProgressBar bar = (ProgressBar) again.getChildAt(0).findViewById(R.id.download_progressBar);
		// The worker runs off the main thread; its progress updates queue on the main looper until
		// run below.
		waitWorkers();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		boolean partWay = false; // the row shows 1000 of 4120 bytes as 24 %
		// Running the queued tasks one at a time catches the intermediate row state before later
		// updates overwrite it.
		while (!looper.isIdle()) {
			looper.runOneTask();
			partWay |= bar.getProgress() == 24 && "暂停".equals(button(again).getText().toString());
		}
		assertTrue(partWay);
		AppHost.waitFor(() -> "完成".equals(button(again).getText().toString()));
		byte[] whole = video(); // continued from the bytes on disk
		// The expected file is the video with its first 1000 bytes replaced by the 'x' bytes,
		// which only matches if the download continued after them instead of starting over.
		System.arraycopy(cut, 0, whole, 0, cut.length);
		assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
	}
}
