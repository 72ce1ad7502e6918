/*
 * Tests the home screen reached through the launcher: LogoAcitivity is set up, the clock is
 * advanced, and MainActivity is built from the intent it started. The tests cover the category
 * buttons, the login-gated home buttons, course-grid paging with a retry dialog after a failed
 * load, pages swiped past before their answer, the access checks on a course tap, the catalog bar
 * with the catalog screen, and HomeRelativeLayout's press scaling. The static helpers find grids
 * through the pager adapter's page list, where each page view is the grid itself. start keeps the
 * activity controller so login can pause and resume the home screen.
 */
package com.velnoza.lyu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.ab.view.sliding.AbSlidingTabView;
import com.velnoza.config.Configs;
import com.velnoza.entity.CourseList;
import com.velnoza.util.AccountUtils;
import com.velnoza.util.CustomHttpClient;
import com.velvelor.adapter.base.MBasePagerAdapter;
import com.velvelor.widget.HomeRelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** From the launcher: home buttons, course grid, catalog bar and screen; HomeRelativeLayout. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Rule
	public AppHost host = new AppHost();

	/** The launcher's path, keeping the home screen's controller so a test can pause and resume it. */
	static ActivityController<MainActivity> start() throws Exception {
		// setup takes the splash through create, start and resume; idling 4000 ms then lets its
		// delayed start of the home screen run.
		LogoAcitivity logo = Robolectric.buildActivity(LogoAcitivity.class).setup().get();
		AppHost.idle(4000);
		// Builds the home screen from the intent the splash recorded, returning the controller
		// rather than the activity.
		return AppHost.open(shadowOf(logo).getNextStartedActivity());
	}

	/** The grid of a course pager's page. */
	static GridView grid(View root, int page) {
		ViewPager pager = (ViewPager) root.findViewById(R.id.viewpagetr);
		// Unlike the collection screen, each page view here is the GridView itself, so it is cast
		// directly.
		return (GridView) ((MBasePagerAdapter) pager.getAdapter()).getAdapteData().get(page);
	}

	static GridView home(Activity main) {
		// The home grid sits in the content fragment's pager, under id_content.
		return grid(main.findViewById(R.id.id_content), 0);
	}

	static String name(GridView grid, int i) {
		return ((CourseList) grid.getItemAtPosition(i)).getCourseName();
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	static String dialog(int id) {
		return text(ShadowDialog.getLatestDialog().findViewById(id));
	}

	static String opened(Activity a) {
		// Throws a NullPointerException when nothing was started, so callers use it only where a
		// start is expected.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** Fills and sends the real login screen, then returns to the home screen. */
	static void login(ActivityController<MainActivity> home, String no, String pwd) throws Exception {
		AppHost.login(home.get(), no, pwd);
		// Pausing and resuming runs the home screen's resume step after the login screen finishes,
		// which the tests rely on to show the logged-in state.
		home.pause().resume();
	}

	@Test
	public void categoriesShowTheirCoursesAndTheChoiceComesBack() throws Exception {
		MainActivity main = start().get();
		int[] buttons = { R.id.radioButton_small, R.id.radioButton_middle, R.id.radioButton_big,
				R.id.radioButton_theme, R.id.radioButton_hui, R.id.radioButton_ebook };
		String[] first = { "儿歌1课", "拼音1课", "动物1课", "节日1课", "经典绘本1课", "童话1课" };
		// Page-one course counts per category; a category with more than eight courses still shows
		// only 8 here.
		int[] counts = { 8, 4, 3, 2, 2, 2 };
		for (int i = 0; i < 6; i++) {
			main.findViewById(buttons[i]).performClick();
			// Copied into an effectively final local so the lambda can read the loop index.
			int n = i;
			AppHost.waitFor(() -> home(main).getCount() == counts[n] && name(home(main), 0).equals(first[n]));
		}
		// A second launch must come back to the last category chosen, the e-book button, with its
		// two courses.
		MainActivity again = start().get();
		AppHost.waitFor(() -> home(again).getCount() == 2 && name(home(again), 0).equals("童话1课"));
		assertEquals(R.id.radioButton_ebook, ((RadioGroup) again.findViewById(R.id.classify_radioGroup)).getCheckedRadioButtonId());
	}

	@Test
	public void homeButtons() throws Exception {
		ActivityController<MainActivity> home = start();
		MainActivity main = home.get();
		// Without a login, both buttons only show a dialog that asks for a login and start
		// nothing.
		for (int id : new int[] { R.id.button_collection, R.id.family_in }) {
			main.findViewById(id).performClick();
			assertTrue(dialog(R.id.content_text).contains("登录之后"));
			assertNull(shadowOf(main).getNextStartedActivity());
		}
		// The download list opens without a login.
		main.findViewById(R.id.button_download).performClick();
		assertEquals(DownloadManagerActivity.class.getName(), opened(main));
		// The first back press only shows the toast; the activity keeps running.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		login(home, "13800000001", "123456");
		View button = main.findViewById(R.id.button_login);
		assertEquals(R.drawable.login_out, shadowOf(button.getBackground()).getCreatedFromResId());
		main.findViewById(R.id.button_collection).performClick();
		assertEquals(Collection.class.getName(), opened(main));
		// When logged in, the same button logs out in place and starts no login screen.
		button.performClick();
		assertFalse(AccountUtils.isLogined(main));
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(R.drawable.bookshome_signin, shadowOf(button.getBackground()).getCreatedFromResId());
	}

	@Test
	public void gridPagesAndRetryAfterFailedLoad() throws Exception {
		MainActivity main = start().get();
		View content = main.findViewById(R.id.id_content);
		ViewPager pager = (ViewPager) content.findViewById(R.id.viewpagetr);
		AppHost.waitFor(() -> home(main).getCount() == 8);
		View current = main.findViewById(R.id.current_page);
		assertEquals("2", text(main.findViewById(R.id.total_page)));
		assertEquals("1", text(current));
		// With the server stopped, swiping to page two makes its load fail, which brings up the
		// retry dialog.
		host.stop();
		pager.setCurrentItem(1);
		AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog retry = ShadowDialog.getLatestDialog();
		assertEquals("是否重新加载？", dialog(R.id.title_text));
		// The server comes back before the confirm, so the retry loads page two's 3 courses.
		host.restart();
		retry.findViewById(R.id.confirm_button).performClick();
		AppHost.waitFor(() -> grid(content, 1).getCount() == 3);
		assertEquals("涂色1课", name(grid(content, 1), 0));
		assertEquals("2", text(current));
		pager.setCurrentItem(0);
		// The page label follows the pager at once, without waiting for a load.
		assertEquals("1", text(current));
		host.stop();
		main.findViewById(R.id.radioButton_middle).performClick();
		// A failed category change shows a new retry dialog, told apart from the first by
		// identity.
		AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != retry);
		host.restart();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
		AppHost.waitFor(() -> home(main).getCount() == 4);
	}

	@Test
	public void pageSwipedPastBeforeItsAnswerStillFills() throws Exception {
		host.server.doubleCourses(); // 3-6岁 then has 22 courses: three pages
		MainActivity main = start().get();
		View content = main.findViewById(R.id.id_content);
		ViewPager pager = (ViewPager) content.findViewById(R.id.viewpagetr);
		AppHost.waitFor(() -> home(main).getCount() == 8);
		pager.setCurrentItem(1);
		pager.setCurrentItem(2); // before page 2's answer
		// 22 courses at eight per page give 8, 8 and 6; both pages must fill even though page
		// two's answer came after the swipe to page three.
		AppHost.waitFor(() -> grid(content, 1).getCount() == 8 && grid(content, 2).getCount() == 6);
		assertEquals("3", text(main.findViewById(R.id.current_page)));
	}

	@Test
	public void courseTapChecksLoginAndAccess() throws Exception {
		ActivityController<MainActivity> home = start();
		MainActivity main = home.get();
		AppHost.waitFor(() -> home(main).getCount() == 8);
		// Without a login the tap only asks the user to log in.
		assertEquals("请登录之后，再进行观看！", tap(main));
		login(home, "13800000001", "123456");
		// An unpaid personal account gets a message that mentions customer service.
		assertTrue(tap(main).contains("客服"));
		main.findViewById(R.id.button_login).performClick();
		login(home, "13900000003", "112233");
		// The library account gets a message that mentions the librarian.
		assertTrue(tap(main).contains("图书馆馆员"));
		main.findViewById(R.id.button_login).performClick();
		// Marked paid on the server before the next login, so the login answer carries it.
		host.server.markPaid("13800000001");
		login(home, "13800000001", "123456");
		assertPlays(main);
		main.findViewById(R.id.button_login).performClick();
		// After logout, the stored LibraryUser flag alone lets the tap open the player once the
		// home screen resumes.
		AbSharedUtil.putBoolean(main, "LibraryUser", true);
		home.pause().resume();
		assertPlays(main);
	}

	/** Taps the first course, expecting a dialog; answers its text. */
	private static String tap(MainActivity main) {
		// Dialogs are compared by identity, since an earlier dialog with the same text could
		// remain the latest.
		Dialog before = ShadowDialog.getLatestDialog();
		home(main).performItemClick(null, 0, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(ShadowDialog.getLatestDialog() != before);
		return dialog(R.id.content_text);
	}

	private static void assertPlays(MainActivity main) {
		home(main).performItemClick(null, 0, 0);
		Intent play = shadowOf(main).getNextStartedActivity();
		assertEquals(PlayCourse.class.getName(), play.getComponent().getClassName());
		assertTrue(play.getStringExtra(Configs.course).contains("\"CourseGUId\":\"course-01\""));
	}

	@Test
	public void catalogBarAndCatalogScreen() throws Exception {
		ActivityController<MainActivity> home = start();
		// Before any catalogs are saved, tapping the bar leaves the bar hidden and shows a dialog
		// instead.
		assertEquals(View.GONE, bar(home.get()).getVisibility());
		assertEquals("小朋友，可以到管理中心设置", dialog(R.id.content_text));
		login(home, "13800000001", "123456");
		// Saves a tag selection for user 1 directly on the server; the bar's two entries and their
		// counts below are what the server derives from it.
		List<NameValuePair> pairs = Arrays.asList(new BasicNameValuePair("userId", "1"),
				new BasicNameValuePair("tagIds", "01,0101,010101,010102,0103,04,0401"));
		assertTrue(CustomHttpClient.doPostSubmit("http://service.example/api/SubmitUserCataLog", pairs).contains("\"result\":1"));
		// A fresh start reads the saved catalogs, which the screen already open before they were
		// saved does not show.
		MainActivity main = start().get();
		GridView bar = bar(main);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(2, bar.getCount());
		assertEquals("语言(5)", text(bar.getAdapter().getView(0, null, bar)));
		assertEquals("美术(3)", text(bar.getAdapter().getView(1, null, bar)));
		CatalogActivity catalog = open(main, bar);
		assertEquals("语言", text(catalog.findViewById(R.id.lanmu_biaoti)));
		AbSlidingTabView tabs = (AbSlidingTabView) catalog.findViewById(R.id.mAbSlidingTabView);
		// The tab strip is the first child of the tab view's first child; two tabs means one per
		// child tag of the first catalog.
		ViewGroup strip = (ViewGroup) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0);
		assertEquals(2, strip.getChildCount());
		assertEquals("儿歌(3)", text(strip.getChildAt(0)));
		assertEquals("故事(2)", text(strip.getChildAt(1)));
		strip.getChildAt(1).performClick();
		assertEquals(1, tabs.getViewPager().getCurrentItem());
		// Each tab's page is a fragment whose "topid" argument holds the tag, which is how page
		// finds it.
		GridView songs = page(catalog, "010101"), stories = page(catalog, "010102");
		AppHost.waitFor(() -> songs.getCount() == 3 && stories.getCount() == 2);
		assertEquals("儿歌1课", name(songs, 0));
		assertEquals("故事1课", name(stories, 0));

		// Switching category changes which catalogs the bar offers.
		main.findViewById(R.id.radioButton_theme).performClick();
		AppHost.waitFor(() -> home(main).getCount() > 0 && name(home(main), 0).equals("节日1课"));
		bar = bar(main);
		assertEquals("节日(1)", text(bar.getAdapter().getView(0, null, bar)));
		catalog = open(main, bar);
		assertEquals("节日", text(catalog.findViewById(R.id.lanmu_biaoti)));
		// A catalog with no child tags hides the tab view and shows its courses in the screen's
		// own grid under id_catelog.
		assertEquals(View.GONE, catalog.findViewById(R.id.mAbSlidingTabView).getVisibility());
		AppHost.idle(100);
		GridView own = grid(catalog.findViewById(R.id.id_catelog), 0);
		AppHost.waitFor(() -> own.getCount() == 1);
		assertEquals("节日1课", name(own, 0));
	}

	/** Opens the catalog bar once the page has loaded; answers its grid. */
	private static GridView bar(MainActivity main) throws Exception {
		// The bar is tapped only after the first page has loaded, since the catalogs come with the
		// page data.
		AppHost.waitFor(() -> home(main).getCount() > 0);
		main.findViewById(R.id.classify_bar).performClick();
		return (GridView) main.findViewById(R.id.classify_bar_gridview);
	}

	/** Taps the bar's first catalog and opens the catalog screen it starts. */
	private static CatalogActivity open(MainActivity main, GridView bar) throws Exception {
		bar.performItemClick(null, 0, 0);
		// Tapping a catalog closes the bar before the catalog screen starts.
		assertEquals(View.GONE, bar.getVisibility());
		return (CatalogActivity) AppHost.open(shadowOf(main).getNextStartedActivity()).get();
	}

	/** The grid of the catalog screen's page for a tag. */
	private static GridView page(CatalogActivity catalog, String tag) {
		for (Fragment f : catalog.getFragmentManager().getFragments())
			if (f.getArguments() != null && tag.equals(f.getArguments().getString("topid"))) return grid(f.getView(), 0);
		// Fails with the tag named when no fragment carries it.
		throw new AssertionError("no page for " + tag);
	}

	@Test
	public void homeRelativeLayoutScalesOnPressAndReportsReleaseInside() {
		// A scale_size of 0.8 is the factor the layout shrinks to while pressed.
		HomeRelativeLayout layout = new HomeRelativeLayout(RuntimeEnvironment.getApplication(),
				Robolectric.buildAttributeSet().addAttribute(R.attr.scale_size, "0.8").build());
		layout.setId(R.id.root);
		// Bounds of 0 to 100 make the later release at x = 150 fall outside.
		layout.layout(0, 0, 100, 100);
		List<Integer> clicks = new ArrayList<Integer>();
		layout.setOnViewClick(clicks::add);
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
		// The press animation ends at 0.8 of the layout's size.
		assertEquals(0.8f, scaleAtEnd(layout), 0.001f);
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 50, 50, 0));
		// A release inside reports the layout's id once and the animation returns to full size.
		assertEquals(Arrays.asList(R.id.root), clicks);
		assertEquals(1f, scaleAtEnd(layout), 0.001f);
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_DOWN, 50, 50, 0));
		// Released outside the bounds: no click is reported.
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 150, 50, 0));
		assertEquals(1, clicks.size());
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_DOWN, 50, 50, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_CANCEL, 50, 50, 0)); // a scrolling parent took it
		// A cancel restores full size without a click.
		assertEquals(1f, scaleAtEnd(layout), 0.001f);
		assertEquals(1, clicks.size());
	}

	private static float scaleAtEnd(View view) {
		Animation animation = view.getAnimation();
		// The animation is evaluated by hand at 1000 ms from a start of 0, where the tests expect
		// it to have reached its end value; the scale is then read from the X scale entry of the
		// matrix.
		animation.initialize(100, 100, 100, 100);
		animation.setStartTime(0);
		Transformation t = new Transformation();
		animation.getTransformation(1000, t);
		float[] m = new float[9];
		t.getMatrix().getValues(m);
		return m[Matrix.MSCALE_X];
	}
}
