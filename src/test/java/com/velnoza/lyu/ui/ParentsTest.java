/*
 * Robolectric tests of the way from the home screen's parents' button into the parents' centre,
 * plus helpers that ParentsCentreTest imports statically. pin taps the button and builds the
 * SetPassword screen it starts. centre chains login, PIN entry and the opening of PersonManager,
 * typing the PIN a second time when the screen is still open. shown, find and texts walk a view
 * tree depth first, keeping only shown TextViews, and the tests locate rows, tabs and grid cells
 * by their text with them. The tests cover setting and checking the PIN, switching the centre's
 * tabs, choosing catalog items on the classify tab and seeing those choices on the home screen,
 * and the parsing of catalog replies.
 */
package com.velnoza.lyu.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ab.view.sliding.AbSlidingTabView;
import com.velnoza.fragment.Classify_fragment;
import com.velnoza.fragment.Personnel_fragment;
import com.velnoza.fragment.Progress_mana_fragment;
import com.velnoza.fragment.Time_mana_fragment;
import com.velnoza.util.Jsonclassify;
import com.velnoza.util.Jsonclassify2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** From the home screen's parents' button: the PIN, the centre's tabs, the classify choices. */
@RunWith(RobolectricTestRunner.class)
public class ParentsTest {
	@Rule
	public AppHost host = new AppHost();
	MainActivity main;

	@Before
	public void start() throws Exception {
		main = host.launch();
	}

	/** Taps the parents' button and opens the PIN screen it starts. */
	static SetPassword pin(MainActivity main) throws Exception {
		main.findViewById(R.id.family_in).performClick();
		// The cast fails the test if the button started anything other than SetPassword.
		return (SetPassword) AppHost.open(shadowOf(main).getNextStartedActivity()).get();
	}

	/**
	 * Digits 1, 2, 3, 4 and then the confirm key: the PIN 1234.
	 */
	static final int[] PIN = { R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4, R.id.set_sure };

	static void type(Activity a, int... keys) {
		for (int k : keys) a.findViewById(k).performClick();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static PersonManager opened(Activity from) throws Exception {
		return (PersonManager) AppHost.open(shadowOf(from).getNextStartedActivity()).windowFocusChanged(true).get();
	}

	/** Logs in, passes the PIN (setting 1234 on first use) and opens the parents' centre. */
	static PersonManager centre(MainActivity main, String phone, String pwd) throws Exception {
		AppHost.login(main, phone, pwd);
		SetPassword p = pin(main);
		type(p, PIN);
		// On first use the first entry only asks for a repeat and the screen stays open, so a
		// second entry sets the PIN; once 1234 is set, the first entry already finishes the
		// screen.
		if (!p.isFinishing()) type(p, PIN);
		return opened(p);
	}

	/** The shown text views under v, in order. */
	static List<TextView> shown(View v, List<TextView> out) {
		// Pre-order walk; isShown is false if the view or any ancestor is not visible. Buttons are
		// TextViews too, so they are collected as well.
		if (v instanceof TextView && v.isShown()) out.add((TextView) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shown(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	static TextView find(View v, String text) {
		for (TextView t : shown(v, new ArrayList<TextView>()))
			if (t.getText().toString().equals(text)) return t;
		// Fails the test and names the text that was not found.
		throw new AssertionError("no " + text);
	}

	static List<String> texts(View v, int id) {
		List<String> out = new ArrayList<String>();
		for (TextView t : shown(v, new ArrayList<TextView>()))
			if (t.getId() == id) out.add(t.getText().toString());
		return out;
	}

	/** The latest dialog's text view with this id. */
	static String dialog(int id) {
		// Reads from the dialog's decor view because dialog content is not part of the activity's
		// view tree.
		return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id);
	}

	/** A finger tap at (x, y) of a view. */
	static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Both events go straight to v, so x and y are relative to v; the up event comes 50 ms
		// after the down event at the same point, which makes a tap.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppHost.idle(500);
	}

	@Test
	public void pinIsSetTwiceThenChecked() throws Exception {
		AppHost.login(main, "13800000001", "123456");
		SetPassword p = pin(main);
		assertEquals(p.getString(R.string.first_login), text(p.getWindow().getDecorView(), R.id.set_pass));
		// button_c removes the last digit, so after 1, 2, 3, 9 and C only three digits remain: the
		// third field shows "*" and the fourth is empty.
		type(p, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_9, R.id.button_c);
		assertEquals("*", text(p.findViewById(R.id.eidt_3), R.id.eidt_3));
		assertEquals("", text(p.findViewById(R.id.eidt_4), R.id.eidt_4));
		// A full first entry of 1234 asks for the repeat and clears the fields.
		type(p, R.id.button_4, R.id.set_sure);
		assertEquals(p.getString(R.string.input_repet), ShadowToast.getTextOfLatestToast());
		assertEquals(p.getString(R.string.input_repet), text(p.findViewById(R.id.set_pass), R.id.set_pass));
		assertEquals("", text(p.findViewById(R.id.eidt_1), R.id.eidt_1));
		type(p, R.id.button_5, R.id.button_6, R.id.button_7, R.id.button_8, R.id.set_sure); // differs
		// A mismatch drops both entries and returns to the first prompt.
		assertEquals(p.getString(R.string.pass_error), ShadowToast.getTextOfLatestToast());
		assertEquals(p.getString(R.string.first_login), text(p.findViewById(R.id.set_pass), R.id.set_pass));
		assertEquals("", text(p.findViewById(R.id.eidt_1), R.id.eidt_1));
		type(p, PIN);
		type(p, PIN);
		// The matching repeat sets the PIN, finishes this screen and opens the centre.
		assertTrue(p.isFinishing());
		assertNotNull(opened(p));

		p = pin(main);
		// With a PIN set, the screen opens with the login prompt instead.
		assertEquals(p.getString(R.string.login), text(p.findViewById(R.id.set_pass), R.id.set_pass));
		// 1235 is wrong: an error toast, and the screen stays open.
		type(p, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_5, R.id.set_sure);
		assertEquals(p.getString(R.string.pass_error), ShadowToast.getTextOfLatestToast());
		assertFalse(p.isFinishing());
		type(p, R.id.set_cancle);
		assertTrue(p.isFinishing());
		// Cancel closes the screen without opening the centre; the back key below does the same.
		assertNull(shadowOf(p).getNextStartedActivity());
		p = pin(main);
		type(p, R.id.back);
		assertTrue(p.isFinishing());
		p = pin(main);
		type(p, PIN);
		// One correct entry now opens the centre.
		assertNotNull(opened(p));
	}

	@Test
	public void centreTabsAndClose() throws Exception {
		PersonManager m = centre(main, "13800000001", "123456");
		// The classify fragment is shown first and its tab is selected.
		assertTrue(m.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Classify_fragment);
		assertTrue(m.findViewById(R.id.mana_classifh).isSelected());
		assertEquals("版本 1.0", text(m.findViewById(R.id.text_update), R.id.text_update));
		int[] tabs = { R.id.mana_time, R.id.mana_progress, R.id.mana_personal };
		Class<?>[] pages = { Time_mana_fragment.class, Progress_mana_fragment.class, Personnel_fragment.class };
		for (int i = 0; i < 3; i++) {
			m.findViewById(tabs[i]).performClick();
			AppHost.idle(100);
			assertEquals(pages[i], m.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
			// Only the tapped tab is selected; the others, the classify tab included, are not.
			for (int j = 0; j < 3; j++) assertEquals(i == j, m.findViewById(tabs[j]).isSelected());
			assertFalse(m.findViewById(R.id.mana_classifh).isSelected());
		}
		m.findViewById(R.id.mana_lagout).performClick();
		// mana_lagout closes the centre.
		assertTrue(m.isFinishing());
	}

	@Test
	public void classifyChoicesReachHome() throws Exception {
		PersonManager m = centre(main, "13800000001", "123456");
		View classify = m.findViewById(R.id.mAbSlidingTabView);
		for (String title : m.getResources().getStringArray(R.array.classify_mana)) find(classify, title);
		GridView g = (GridView) m.findViewById(R.id.asset_grid);
		AppHost.waitFor(() -> g.getChildCount() > 0);
		List<String> headers = new ArrayList<String>();
		for (int i = 0; i < g.getChildCount(); i++)
			if (g.getChildAt(i).getTag() instanceof View) headers.add(text((View) g.getChildAt(i).getTag(), R.id.header));
		assertEquals(Arrays.asList("语言", "数学", "美术"), headers);
		assertEquals(Arrays.asList("儿歌", "故事", "数数", "形状", "涂色"), texts(g, R.id.text));
		TextView total = (TextView) m.findViewById(R.id.total);
		tap(g, 50, 20); // the sticky header 语言: 儿歌 (3) and 故事 (2)
		// Tapping a header selects all of its items: 3 + 2 gives 共5节视频.
		assertEquals("共5节视频", total.getText().toString());
		assertTrue(find(g, "故事").isSelected());
		find(g, "数数").performClick();
		find(g, "故事").performClick();
		assertEquals("共5节视频", total.getText().toString());
		// Tapping 数数 and then 故事 leaves the total at 共5节视频 while 故事 is no longer selected.
		assertFalse(find(g, "故事").isSelected());
		m.findViewById(R.id.confirm).performClick();
		AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.velnoza.view.MyDialog);
		assertEquals("设置成功", dialog(R.id.dialog_message));

		find(classify, "主题").performClick(); // two levels: the catalogs under one header
		assertEquals(3, ((AbSlidingTabView) classify).getViewPager().getCurrentItem());
		View theme = null;
		// Every child fragment must have arguments; the one whose "arg" is 主题 holds the page to
		// check.
		for (Fragment f : m.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager().getFragments())
			if ("主题".equals(f.getArguments().getString("arg"))) theme = f.getView();
		// theme is reassigned in the loop and cannot be used in a lambda, so an effectively final
		// copy is made.
		View page = theme;
		AppHost.waitFor(() -> texts(page, R.id.text).size() > 0);
		assertEquals(Arrays.asList("节日", "自然"), texts(page, R.id.text));
		assertEquals("主题", text((View) ((GridView) page.findViewById(R.id.asset_grid)).getChildAt(0).getTag(), R.id.header));
		find(page, "节日").performClick();
		// A snapshot of live threads, so that the request thread started by the confirm tap can be
		// picked out.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		page.findViewById(R.id.confirm).performClick();
		m.findViewById(R.id.mana_time).performClick(); // the user leaves before the answer
		m.getSupportFragmentManager().executePendingTransactions();
		// Unnamed Java threads are named "Thread-N"; each new one is joined for up to 10 s, so the
		// reply has arrived before the tab is gone.
		for (Thread t : Thread.getAllStackTraces().keySet()) if (!before.contains(t) && t.getName().startsWith("Thread-")) t.join(10000);
		AppHost.idle(100); // the answer comes to a tab that is gone

		m.findViewById(R.id.mana_lagout).performClick();
		// Switching to another category and back gives the home screen a new page.
		main.findViewById(R.id.radioButton_middle).performClick();
		main.findViewById(R.id.radioButton_small).performClick();
		AppHost.idle(0); // the new category's page replaces the old one
		AppHost.firstPage(main); // its answer brings the catalogs too
		main.findViewById(R.id.classify_bar).performClick();
		GridView bar = (GridView) main.findViewById(R.id.classify_bar_gridview);
		assertEquals(View.VISIBLE, bar.getVisibility());
		AppHost.idle(100);
		// The home bar lists the top-level groups with counts, such as 语言(5).
		assertEquals(Arrays.asList("语言(5)", "数学(3)"), texts(bar, R.id.mTextView));
	}

	/** A catalog node in the GetCataListForParents reply. */
	static String node(String tag, String... children) {
		// ParentId is the tag without its last two characters: "010101" gives "0101".
		return "{\"TagId\":\"" + tag + "\",\"CatalogName\":\"n" + tag + "\",\"ParentId\":\"" + tag.substring(0, tag.length() - 2)
				+ "\",\"IsChoose\":0,\"VideoCount\":1,\"CataLogList\":[" + String.join(",", children) + "]}";
	}

	@Test
	public void catalogRepliesKeepEveryTopGroup() {
		// Three levels in two top groups; Jsonclassify must return the deepest node of both
		// groups, not only of the first.
		String three = node("01", node("0101", node("010101"))) + "," + node("02", node("0201", node("020101")));
		assertEquals(Arrays.asList("010101", "020101"), Jsonclassify.getChildsFromStr("{\"apiCatalogList\":[" + three + "]}")
				.stream().map(i -> i.getTagId()).collect(Collectors.toList()));
		// Two levels in two top groups, read by Jsonclassify2.
		String two = node("04", node("0401")) + "," + node("05", node("0501"));
		assertEquals(Arrays.asList("0401", "0501"), Jsonclassify2.getChildsFromStr("{\"apiCatalogList\":[" + two + "]}")
				.stream().map(i -> i.getTagId()).collect(Collectors.toList()));
	}
}
