/*
 * Robolectric tests of the parents' centre screen (PersonManager), reached through the login and
 * PIN steps that ParentsTest.centre chains together. The time tab saves a radio choice as an int
 * in shared preferences and restores it when the tab is reopened. The progress tab has three pager
 * pages whose lists show eight rows at first and one more after tapping "加载更多"; tapping a row
 * opens PlayCourse. The tests also cover the personal tab's phone, count and orders, the empty
 * texts for a second account, and the update dialog before and after the test server's version is
 * lowered. The study helper posts log entries straight to the server so the progress lists have
 * data.
 */
package com.velnoza.lyu.ui;

import static com.velnoza.lyu.ui.ParentsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ab.util.AbSharedUtil;
import com.velnoza.config.Configs;
import com.velnoza.view.MyDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** In the parents' centre: time limit, study progress, personal centre, update. */
@RunWith(RobolectricTestRunner.class)
public class ParentsCentreTest {
	/**
	 * JUnit makes a new test instance for each test method, so each test gets a new AppHost and a
	 * new MainActivity from start().
	 */
	@Rule
	public AppHost host = new AppHost();
	MainActivity main;

	@Before
	public void start() throws Exception {
		main = host.launch();
	}

	/** Records a study entry as PlayCourse does when playback ends. */
	static void study(int userId, String course) throws Exception {
		// Posts a form body, the way the screen under test would see a real playback; stayTime is
		// fixed at 60, and the 200 check fails the test at once if the entry is not stored.
		HttpURLConnection c = (HttpURLConnection) new URL("http://service.example/api/SubmitStudyLog").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("userId=" + userId + "&courseGUId=" + course + "&stayTime=60").getBytes("UTF-8"));
		}
		assertEquals(200, c.getResponseCode());
		c.getInputStream().close();
	}

	static int rows(ListView list) {
		// The list has a footer, so its adapter is a HeaderViewListAdapter whose count includes
		// that footer; the wrapped adapter counts only data rows (eight rows plus the footer:
		// getCount 9, rows 8).
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The view of a pager page the FragmentPagerAdapter of the centre's tab holds. */
	static View page(PersonManager m, ViewPager pager, int i) {
		// FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>";
		// the pager lives in the fragment in R.id.container, so that fragment's child manager is
		// searched.
		return m.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + pager.getId() + ":" + i).getView();
	}

	@Test
	public void timeLimitRestoredAndSaved() throws Exception {
		PersonManager m = centre(main, "13800000001", "123456");
		m.findViewById(R.id.mana_time).performClick();
		AppHost.idle(100);
		// With nothing saved yet, the tab opens on rb_nolimit.
		assertTrue(((RadioButton) m.findViewById(R.id.rb_nolimit)).isChecked());
		m.findViewById(R.id.rb_siwuminute).performClick();
		m.findViewById(R.id.mana_time_sure).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof MyDialog);
		assertEquals("设置成功", dialog(R.id.dialog_message));
		// The rb_siwuminute choice is stored as 2 under Configs.time.
		assertEquals(2, AbSharedUtil.getInt(m, Configs.time));
		// Leaving for the classify tab and coming back swaps the container's fragment, so the
		// checked button below must come from the saved value.
		m.findViewById(R.id.mana_classifh).performClick();
		m.findViewById(R.id.mana_time).performClick();
		AppHost.idle(100);
		assertTrue(((RadioButton) m.findViewById(R.id.rb_siwuminute)).isChecked());
		m.findViewById(R.id.mana_time_sure).performClick();
		// Confirming again without a change keeps the same value.
		assertEquals(2, AbSharedUtil.getInt(m, Configs.time));
	}

	@Test
	public void studyProgressPagesAndOpensCourse() throws Exception {
		// Nine entries for user 1, course-01 to course-09, one more than a list's first page
		// holds.
		for (int i = 1; i <= 9; i++) study(1, String.format("course-%02d", i));
		PersonManager m = centre(main, "13800000001", "123456");
		m.findViewById(R.id.mana_progress).performClick();
		AppHost.idle(100);
		ViewPager pager = (ViewPager) m.findViewById(R.id.vp_progress);
		RadioGroup tabs = (RadioGroup) m.findViewById(R.id.rg_progress);
		for (int t : new int[] { 0, 1, 2, 0 }) { // back on today, its view made anew loads from page 1 again
			tabs.getChildAt(t).performClick();
			assertEquals(t, pager.getCurrentItem());
			ListView list = (ListView) page(m, pager, t).findViewById(R.id.listview);
			// The adapter is set only when the first reply arrives, so it is checked for null
			// before its rows are counted.
			AppHost.waitFor(() -> list.getAdapter() != null && rows(list) == 8);
			list.setSelection(list.getCount() - 2); // scrolled to the end: the footer shows
			AppHost.idle(100);
			find(list, "加载更多").performClick();
			// Each tab's list must reach all nine entries after one load-more.
			AppHost.waitFor(() -> rows(list) == 9);
		}
		View today = page(m, pager, 0);
		((ListView) today.findViewById(R.id.listview)).setSelection(0); // back to the top
		AppHost.idle(100);
		AppHost.waitFor(() -> texts(today, R.id.classname_lv_progress).size() > 0);
		// texts keeps view order, so index 0 is the top row.
		find(today, texts(today, R.id.classname_lv_progress).get(0)).performClick(); // the newest: course-09
		Intent play = shadowOf(m).getNextStartedActivity();
		assertEquals(PlayCourse.class.getName(), play.getComponent().getClassName());
		// The course extra is a JSON string, so the GUID is matched with its quotes.
		assertTrue(play.getStringExtra(Configs.course).contains("\"course-09\""));
	}

	@Test
	public void personalCentreOrdersAndPay() throws Exception {
		PersonManager m = centre(main, "13800000001", "123456");
		m.findViewById(R.id.mana_personal).performClick();
		// The personal tab fills its views only after its reply, so both the view and a non-empty
		// phone text are waited for.
		AppHost.waitFor(() -> m.findViewById(R.id.phone_number) != null
				&& text(m.findViewById(R.id.phone_number), R.id.phone_number).length() > 0);
		assertEquals("13800000001", text(m.findViewById(R.id.phone_number), R.id.phone_number));
		assertEquals("0", text(m.findViewById(R.id.times_num), R.id.times_num));
		AppHost.idle(100);
		ListView orders = (ListView) m.findViewById(R.id.list_personnel);
		assertEquals(2, orders.getCount());
		find(orders, "20240101001");
		// The "充值" entry of the indicator moves vp_center to page 1, where pay_text is shown.
		find(m.findViewById(R.id.indicator_center), "充值").performClick();
		AppHost.idle(100);
		assertEquals(1, ((ViewPager) m.findViewById(R.id.vp_center)).getCurrentItem());
		assertTrue(m.findViewById(R.id.pay_text).isShown());
	}

	@Test
	public void emptyProgressAndOrders() throws Exception {
		// A second account with no study log and no orders.
		PersonManager m = centre(main, "13800000002", "654321");
		m.findViewById(R.id.mana_progress).performClick();
		AppHost.waitFor(() -> "暂无数据".equals(text(m.findViewById(R.id.vp_progress), R.id.text)));
		m.findViewById(R.id.mana_personal).performClick();
		AppHost.waitFor(() -> m.findViewById(R.id.text1) != null && "暂无记录".equals(text(m.findViewById(R.id.text1), R.id.text1)));
		// With no orders the order list is hidden rather than left empty.
		assertEquals(View.GONE, m.findViewById(R.id.list_personnel).getVisibility());
	}

	@Test
	public void updateRefusedThenUpToDate() throws Exception {
		PersonManager m = centre(main, "13800000001", "123456");
		m.findViewById(R.id.button_update).performClick();
		AppHost.waitFor(() -> "提示".equals(dialog(R.id.title_text)));
		assertEquals("1.1版：修正若干问题", dialog(R.id.content_text));
		// Confirming starts the download; the dialog shown next is the progress dialog, read
		// below.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
		View progress = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// The package fails its check after reaching 100%, so no install screen is started.
		AppHost.waitFor(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("100%", text(progress, R.id.title_text));
		assertNull(shadowOf(m).getNextStartedActivity());
		host.server.setVersion("0.9.10"); // older than the installed 1.0, part by part
		m.findViewById(R.id.button_update).performClick();
		// The same content view now says the installed version is the newest.
		AppHost.waitFor(() -> "当前是最新版本".equals(dialog(R.id.content_text)));
	}
}
