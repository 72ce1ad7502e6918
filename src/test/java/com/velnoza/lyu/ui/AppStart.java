package com.velnoza.lyu.ui;

import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velnoza.entity.CourseList;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host does (README: the start command): the stand-in backend, the launcher,
 * the splash, the home screen with its first page of courses; prints them and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Rule
	public AppHost host = new AppHost();

	@Test
	public void start() throws Exception {
		MainActivity main = host.launch();
		GridView grid = AppHost.firstPage(main);
		AppHost.idle(100);
		RadioGroup group = (RadioGroup) main.findViewById(R.id.classify_radioGroup);
		System.out.println("category: " + ((RadioButton) main.findViewById(group.getCheckedRadioButtonId())).getText());
		for (int i = 0; i < grid.getCount(); i++)
			System.out.println("course: " + ((CourseList) grid.getItemAtPosition(i)).getCourseName());
		System.out.println("page " + ((TextView) main.findViewById(R.id.current_page)).getText()
				+ " of " + ((TextView) main.findViewById(R.id.total_page)).getText());
		File png = new File("target/home.png");
		AppHost.screenshot(main, png);
		System.out.println("screenshot: " + png.getPath());
	}
}
