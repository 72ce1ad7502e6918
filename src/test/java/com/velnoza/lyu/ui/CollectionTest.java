/*
 * Drives the collection screen the way a user reaches it: launch, log in on the real login screen,
 * collect courses by posting to the server, then press the home screen's collection button. open
 * stores the home screen in main, and reopen reuses it, so open must run before reopen in every
 * test. The Collection screen shows the collected courses in a ViewPager of course grids, eight
 * per page, loading each page as it is shown. The tests cover paging, deleting in edit mode
 * (including a delete the server refuses), late page answers, and the access check on tapping a
 * course.
 */
package com.velnoza.lyu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.velnoza.config.Configs;
import com.velnoza.config.Urls;
import com.velnoza.entity.CourseList;
import com.velnoza.util.CustomHttpClient;
import com.velvelor.adapter.base.MBasePagerAdapter;

import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
	@Rule
	public AppHost host = new AppHost();
	private MainActivity main;

	/** Collects a course as PlayCourse's collect button does. */
	private static String collect(String guid, String video) {
		// Returns the server's answer body as a string; callers compare it with {"Result":1}, so a
		// changed answer format fails them at once rather than later in the screen.
		return CustomHttpClient.doPostSubmit(Urls.SubmitVideoStat, Arrays.<NameValuePair>asList(
				new BasicNameValuePair("courseGUId", guid), new BasicNameValuePair("videoGUID", video),
				new BasicNameValuePair("typeId", "2"), new BasicNameValuePair("typeValue", "1"),
				new BasicNameValuePair("userId", "1")));
	}

	/** From the launcher: logs in on the login screen, collects n courses, opens the collection. */
	private Collection open(int n) throws Exception {
		main = host.launch();
		AppHost.login(main, "13800000001", "123456");
		for (int i = 1; i <= n; i++)
			assertEquals("{\"Result\":1}", collect(String.format("course-%02d", i), String.format("video-%02d", i)));
		return reopen();
	}

	/**
	 * Starts a fresh Collection from the intent Robolectric recorded for the button press, then
	 * waits until page 0's grid has a course, because the list arrives asynchronously after
	 * creation.
	 */
	private Collection reopen() throws Exception {
		main.findViewById(R.id.button_collection).performClick();
		Collection c = (Collection) AppHost.open(shadowOf(main).getNextStartedActivity()).get();
		AppHost.waitFor(() -> grid(c, 0).getCount() > 0);
		return c;
	}

	private static GridView grid(Collection c, int page) {
		ViewPager pager = (ViewPager) c.findViewById(R.id.viewpagetr);
		// Here each page in the adapter's list is a container, and the grid is looked up inside it
		// by id.
		View v = ((MBasePagerAdapter) pager.getAdapter()).getAdapteData().get(page);
		return (GridView) v.findViewById(R.id.gridView_course);
	}

	private static String name(GridView g, int i) {
		return ((CourseList) g.getItemAtPosition(i)).getCourseName();
	}

	private static String text(Collection c, int id) {
		return ((TextView) c.findViewById(id)).getText().toString();
	}

	@Test
	public void storedCoursesShowPagedAndDeleteInEditMode() throws Exception {
		Collection c = open(11);
		GridView first = grid(c, 0);
		// 11 collected courses at eight per page give 8 on page one and 3 on page two, hence the
		// total of "2".
		assertEquals(8, first.getCount());
		assertEquals(View.VISIBLE, c.findViewById(R.id.contorl_page).getVisibility());
		assertEquals("2", text(c, R.id.total_page));
		assertEquals("1", text(c, R.id.current_page));
		ViewPager pager = (ViewPager) c.findViewById(R.id.viewpagetr);
		// Page two is only requested once it is shown, so the test waits for its 3 courses to
		// arrive before checking the page label.
		pager.setCurrentItem(1);
		AppHost.waitFor(() -> grid(c, 1).getCount() == 3);
		assertEquals("2", text(c, R.id.current_page));
		pager.setCurrentItem(0);
		AppHost.idle(100);

		View edit = c.findViewById(R.id.edit);
		// Entering edit mode swaps the edit button's background drawable, so a different resource
		// id is the sign that the mode changed.
		int before = shadowOf(edit.getBackground()).getCreatedFromResId();
		edit.performClick();
		AppHost.idle(100);
		assertNotEquals(before, shadowOf(edit.getBackground()).getCreatedFromResId());
		View del = first.getChildAt(0).findViewById(R.id.collect_button);
		assertEquals(View.VISIBLE, del.getVisibility());
		String gone = name(first, 0), gone2 = name(first, 1);
		del.performClick(); // then the second row's, the first answer having come but not been handled
		while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("AbHttpUtil"))) Thread.sleep(20);
		// This click comes after the worker thread for the first delete has ended, so the screen
		// handles both delete answers back to back.
		first.getChildAt(1).findViewById(R.id.collect_button).performClick();
		// 8 rows minus the two deleted leave 6; page one is not refilled from page two.
		AppHost.waitFor(() -> first.getCount() == 6);
		for (int i = 0; i < 6; i++) assertTrue(!name(first, i).equals(gone) && !name(first, i).equals(gone2));

		// Refused: the course left the store meanwhile, the server answers {"Result":0}, the row stays.
		String kept = name(first, 0);
		// Deleting the row's course directly on the server makes the screen's own delete for it
		// the second delete.
		assertEquals("{\"Result\":1}", CustomHttpClient.doPostSubmit(Urls.DelVideoStat, Arrays.<NameValuePair>asList(
				new BasicNameValuePair("courseGUId", ((CourseList) first.getItemAtPosition(0)).getCourseGUId()),
				new BasicNameValuePair("userId", "1"))));
		first.getChildAt(0).findViewById(R.id.collect_button).performClick();
		// Waits for the request thread to end, then idles so its answer is handled on the main
		// thread before the rows are checked.
		AppHost.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("AbHttpUtil")));
		AppHost.idle(100);
		assertEquals(6, first.getCount());
		assertEquals(kept, name(first, 0));

		c.findViewById(R.id.back).performClick();
		assertTrue(c.isFinishing());
		// A new Collection loads from the server again: 11 collected minus the 3 deleted leaves
		// exactly 8, which fill page one.
		GridView again = grid(reopen(), 0);
		assertEquals(8, again.getCount());
		for (int i = 0; i < 8; i++) assertNotEquals(gone, name(again, i));
	}

	@Test
	public void lateAnswersFillTheirOwnPages() throws Exception {
		// 17 courses at eight per page are 8 + 8 + 1, so three pages.
		Collection c = open(17);
		assertEquals("3", text(c, R.id.total_page));
		ViewPager pager = (ViewPager) c.findViewById(R.id.viewpagetr);
		pager.setCurrentItem(1);
		pager.setCurrentItem(2); // before page 2's answer has come
		// Both late answers must land in their own pages: 8 on page two and 1 on page three.
		AppHost.waitFor(() -> grid(c, 1).getCount() == 8 && grid(c, 2).getCount() == 1);
		assertEquals("3", text(c, R.id.current_page));
	}

	@Test
	public void tapPlaysUnderAccessChecks() throws Exception {
		// The account is not marked paid here, so a tap must show the dialog and start no
		// activity.
		Collection c = open(1);
		GridView g = grid(c, 0);
		g.performItemClick(g.getChildAt(0), 0, 0);
		TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_text);
		assertTrue(msg.getText().toString().contains("到期"));
		assertNull(shadowOf(c).getNextStartedActivity());
	}

	@Test
	public void paidTapOpensPlayCourse() throws Exception {
		// Must be marked paid before login, so the login answer already carries the paid state.
		host.server.markPaid("13800000001");
		Collection c = open(1);
		GridView g = grid(c, 0);
		g.performItemClick(g.getChildAt(0), 0, 0);
		Intent play = shadowOf(c).getNextStartedActivity();
		assertEquals(PlayCourse.class.getName(), play.getComponent().getClassName());
		assertTrue(play.getStringExtra(Configs.course).contains("\"CourseGUId\":\"course-01\""));
		// Builds the player from the intent, so an exception while PlayCourse starts fails the
		// test.
		AppHost.open(play);
	}
}
