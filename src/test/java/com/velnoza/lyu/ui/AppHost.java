package com.velnoza.lyu.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.velvelor.adapter.base.MBasePagerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.backend.StandInServer;

/** A test rule doing the host's part: the stand-in backend behind the JVM proxy, the launcher, the clock, a screenshot. */
public class AppHost extends ExternalResource {
	public StandInServer server;

	@Override
	protected void before() throws Exception {
		restart();
	}

	@Override
	protected void after() {
		stop();
	}

	/** Starts a new stand-in (fresh state) and points the JVM proxy at it. */
	public void restart() throws Exception {
		server = StandInServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	/** Lets the main looper's clock run, so animations and delayed messages fire. */
	public static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	/** Idles until the condition holds (a view not filled yet counts as not yet), giving background requests real time; fails after 10 s. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		RuntimeException last = null;
		for (int i = 0; i < 200; i++) {
			idle(50);
			try {
				if (condition.getAsBoolean()) return;
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				last = e;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("condition not reached", last);
	}

	/** Starts the launcher, runs the splash and opens the screen it starts. */
	public MainActivity launch() throws Exception {
		LogoAcitivity logo = Robolectric.buildActivity(LogoAcitivity.class).setup().get();
		idle(4000);
		Intent next = shadowOf(logo).getNextStartedActivity();
		if (next == null) throw new AssertionError("splash opened nothing");
		return (MainActivity) open(next).get();
	}

	/** Starts the activity an intent names, as the host would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> open(Intent intent) throws Exception {
		Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup();
	}

	/** Logs in on the screen that the home screen's login button opens. */
	public static void login(MainActivity main, String phone, String pwd) throws Exception {
		main.findViewById(R.id.button_login).performClick();
		Activity login = open(shadowOf(main).getNextStartedActivity()).get();
		((EditText) login.findViewById(R.id.my_phone)).setText(phone);
		((EditText) login.findViewById(R.id.my_password)).setText(pwd);
		login.findViewById(R.id.person_login).performClick();
		waitFor(login::isFinishing);
	}

	/** The home screen's first page of courses, once they have come. */
	public static GridView firstPage(MainActivity main) throws InterruptedException {
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpagetr);
		GridView grid = (GridView) ((MBasePagerAdapter) pager.getAdapter()).getAdapteData().get(0)
				.findViewById(R.id.gridView_course);
		waitFor(() -> grid.getCount() > 0);
		return grid;
	}

	public void stop() {
		server.stop();
	}

	/** Draws an activity's window at tablet size into a PNG. */
	public static void screenshot(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1280, 800);
		Bitmap bitmap = Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
