/*
 * Tests the login screen opened from the home screen's login button: personal and library login,
 * registration with its code countdown, the password eye toggles, and how a login or logout
 * reaches home screens that are already open or launched later. setUp launches a home screen for
 * each test, and openLogin starts the login screen from it. Private fields such as mIsLogin are
 * read by reflection through get, which searches up the class chain. tap idles 10 ms after each
 * click so work the click posts can run, but server answers still need AppHost.waitFor.
 */
package com.velnoza.lyu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.velnoza.config.Configs;
import com.velnoza.entity.Item;
import com.velnoza.entity.Register;
import com.velnoza.util.AccountUtils;

import java.lang.reflect.Field;
import java.util.Objects;

import org.codehaus.jackson.map.ObjectMapper;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, library login, registration, eye toggles and the account session, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Rule
	public AppHost host = new AppHost();
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		main = host.launch();
	}

	@Test
	public void personalLoginChecksStoresAccountAndHomeShowsLogout() throws Exception {
		LoginActivity login = openLogin();
		EditText phone = text(login, R.id.my_phone), pwd = text(login, R.id.my_password);
		assertEquals("", phone.getText().toString());
		tap(login, R.id.person_login);
		// An empty phone number is caught on the screen itself, so the dialog is there at once.
		assertEquals(login.getString(R.string.person_null), dialogText());
		phone.setText("12345678");
		pwd.setText("123456");
		tap(login, R.id.person_login);
		// An eight-digit number fails the local format check before any request.
		assertEquals(login.getString(R.string.phone_error), dialogText());
		phone.setText("13800000001");
		pwd.setText("000000");
		tap(login, R.id.person_login);
		// A wrong password is refused by the server, so the failure dialog arrives asynchronously.
		AppHost.waitFor(() -> login.getString(R.string.login_fail).equals(dialogText()));
		assertFalse(AccountUtils.isLogined(login));
		// eye button: hidden -> shown -> hidden
		assertSame(PasswordTransformationMethod.getInstance(), pwd.getTransformationMethod());
		tap(login, R.id.my_password_visible);
		assertSame(HideReturnsTransformationMethod.getInstance(), pwd.getTransformationMethod());
		tap(login, R.id.my_password_visible);
		assertSame(PasswordTransformationMethod.getInstance(), pwd.getTransformationMethod());

		pwd.setText("123456");
		tap(login, R.id.person_login);
		// A successful login finishes the login screen; waiting for that is waiting for the
		// server's answer.
		AppHost.waitFor(login::isFinishing);
		assertEquals(login.getString(R.string.login_succse), ShadowToast.getTextOfLatestToast());
		assertTrue(AccountUtils.isLogined(main));
		assertEquals(1, AccountUtils.readLoginMember(main, new ObjectMapper()).getUser().getId());
		assertEquals("13800000001", AbSharedUtil.getString(main, Configs.userName));
		assertEquals("123456", AbSharedUtil.getString(main, Configs.userPwd));
		assertEquals(1, AbSharedUtil.getInt(main, Configs.userId));
		assertFalse(AbSharedUtil.getBoolean(main, "UserDate", true)); // the stand-in's accounts are unpaid
		// Resumes the home screen directly so it shows the new login without a pause.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		assertEquals(R.drawable.login_out, background(main));

		// logout from home, then the login screen fills the stored name and password
		tap(main, R.id.button_login);
		// Tapping the same button while logged in logs out at once.
		assertFalse(AccountUtils.isLogined(main));
		assertEquals(R.drawable.bookshome_signin, background(main));
		LoginActivity again = openLogin();
		// Logout leaves the stored name and password, which the next login screen fills in.
		assertEquals("13800000001", text(again, R.id.my_phone).getText().toString());
		assertEquals("123456", text(again, R.id.my_password).getText().toString());
	}

	@Test
	public void libraryLoginSendsTheChosenSchoolsGroup() throws Exception {
		LoginActivity login = openLogin();
		tap(login, R.id.radioButton_library);
		assertEquals(View.VISIBLE, login.findViewById(R.id.library_view).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.person_view).getVisibility());
		// The school list loads asynchronously, and choosing a school needs it, so the test waits
		// for the field to be set.
		AppHost.waitFor(() -> get(login, "mSchoolList") != null);
		EditText pwd = text(login, R.id.libray_password);
		tap(login, R.id.libray_password_visible);
		assertSame(HideReturnsTransformationMethod.getInstance(), pwd.getTransformationMethod());
		tap(login, R.id.libray_password_visible);
		assertSame(PasswordTransformationMethod.getInstance(), pwd.getTransformationMethod());
		text(login, R.id.libray_phone).setText("13900000003");
		pwd.setText("112233");
		tap(login, R.id.library_login);
		// Without a chosen school the screen refuses before any request.
		assertEquals(login.getString(R.string.library_error), dialogText());

		// The first choice fails for this account and the second succeeds, so the login depends on
		// the school chosen.
		chooseSchool(login, 1, "实验小学");
		tap(login, R.id.library_login);
		AppHost.waitFor(() -> login.getString(R.string.login_fail).equals(dialogText()));
		assertFalse(AccountUtils.isLogined(login));

		chooseSchool(login, 2, "城东图书馆");
		tap(login, R.id.library_login);
		AppHost.waitFor(login::isFinishing);
		assertEquals(login.getString(R.string.login_succse), ShadowToast.getTextOfLatestToast());
		// The library account logs in as user 3.
		assertEquals(3, AccountUtils.readLoginMember(main, new ObjectMapper()).getUser().getId());
		assertEquals(3, AbSharedUtil.getInt(main, Configs.userId));
	}

	@Test
	public void registrationCountsDownShowsServerMessagesAndNewNumberLogsIn() throws Exception {
		LoginActivity login = openLogin();
		tap(login, R.id.person_regist);
		assertEquals(View.VISIBLE, login.findViewById(R.id.register_lin).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.login_library).getVisibility());
		TextView code = (TextView) login.findViewById(R.id.huoqu);
		tap(login, R.id.huoqu);
		assertEquals(login.getString(R.string.phone_null_error), dialogText());
		String no = "13700000009";
		text(login, R.id.regist_phone).setText(no);
		text(login, R.id.regist_password).setText("abc123");
		code.performClick();
		// Runs main-looper tasks one at a time, at most 20, until the label first changes from its
		// initial text.
		for (int i = 0; i < 20 && "获取验证码".equals(code.getText().toString()); i++)
			shadowOf(Looper.getMainLooper()).runOneTask(); // up to the timer's first tick
		// 59 when a pending frame moved the clock a few milliseconds before the tick ran, as on a device
		assertTrue(code.getText().toString().matches("(60|59)秒后可重新发送"));
		AppHost.waitFor(() -> "重新获取验证码".equals(code.getText().toString())); // the answer came
		AppHost.idle(1000);
		// One second later the countdown is still running and the button stays unclickable.
		assertTrue(code.getText().toString().matches("\\d+秒后可重新发送"));
		assertFalse(code.isClickable());
		// Sixty more seconds outlast the countdown, which resets the label and makes the button
		// clickable again.
		AppHost.idle(60000);
		assertEquals("重新获取验证码", code.getText().toString());
		assertTrue(code.isClickable());

		// The server's last code for the number is read so that the next line can pick one
		// guaranteed to differ from it.
		String right = host.server.lastCode(no);
		text(login, R.id.regist_yanma).setText(right.equals("0000") ? "1111" : "0000");
		tap(login, R.id.regist_login);
		AppHost.waitFor(() -> "验证码错误".equals(dialogText()));
		text(login, R.id.regist_yanma).setText(right);
		tap(login, R.id.regist_login);
		AppHost.waitFor(() -> "注册成功".equals(dialogText()));
		// Sending the same number again is refused as already registered.
		tap(login, R.id.regist_login);
		AppHost.waitFor(() -> "该手机号已注册".equals(dialogText()));

		// Cancel closes the registration form and brings the login form back.
		tap(login, R.id.regist_cansle);
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_library).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.register_lin).getVisibility());
		text(login, R.id.my_phone).setText(no);
		text(login, R.id.my_password).setText("abc123");
		tap(login, R.id.person_login);
		AppHost.waitFor(login::isFinishing);
		// The new number logs in with its registration password.
		assertEquals(4, AccountUtils.readLoginMember(main, new ObjectMapper()).getUser().getId()); // the new account
		assertEquals(4, AbSharedUtil.getInt(main, Configs.userId));
	}

	@Test
	public void sessionReachesOpenScreensSurvivesRestartAndEndsOnLogout() throws Exception {
		host.server.markPaid("13800000001");
		// The fragment is kept before login so the test can check that this same instance is
		// updated.
		Object page = main.mContentFragment;
		assertFalse((Boolean) get(main, "mIsLogin"));
		assertFalse((Boolean) get(page, "mIsLogin"));
		LoginActivity login = openLogin();
		text(login, R.id.my_phone).setText("13800000001");
		text(login, R.id.my_password).setText("123456");
		tap(login, R.id.person_login);
		AppHost.waitFor(login::isFinishing);
		assertTrue((Boolean) get(main, "mIsLogin"));
		assertEquals(1, get(main, "userid"));
		assertTrue(AbSharedUtil.getBoolean(main, "UserDate", false));
		// Both flags come from the paid mark set before the login.
		assertTrue((Boolean) get(page, "DateEnd"));
		assertTrue((Boolean) get(page, "mIsLogin"));
		assertNotNull(get(page, "mLoginProfile"));

		// a new start of the app reads the login back
		MainActivity again = host.launch();
		assertTrue((Boolean) get(again, "mIsLogin"));
		assertTrue((Boolean) get(again.mContentFragment, "mIsLogin"));
		assertEquals(R.drawable.login_out, background(again));
		assertEquals(1, ((Register) get(again, "mLoginProfile")).getUser().getId());

		// logout there reaches every open screen
		tap(again, R.id.button_login);
		assertFalse(AccountUtils.isLogined(again));
		// The logout from the second home screen also reaches the first one and its fragment.
		for (Object o : new Object[] { main, page, again, again.mContentFragment })
			assertFalse((Boolean) get(o, "mIsLogin"));
		// A later launch starts logged out too.
		assertFalse((Boolean) get(host.launch(), "mIsLogin"));
	}

	private LoginActivity openLogin() throws Exception {
		tap(main, R.id.button_login);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		return (LoginActivity) AppHost.open(next).get();
	}

	private void chooseSchool(LoginActivity login, int index, String name) {
		tap(login, R.id.select_lib);
		// The popup is only reachable through the private field; the list must hold exactly three
		// schools.
		PopupWindow popup = (PopupWindow) get(login, "librarySelect");
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(R.id.mListview);
		assertEquals(3, list.getCount());
		assertEquals(name, ((Item) list.getItemAtPosition(index)).getSchoolName());
		// Choosing a school writes its name into the field and closes the popup.
		list.performItemClick(null, index, index);
		assertEquals(name, text(login, R.id.select_lib).getText().toString());
		assertFalse(popup.isShowing());
	}

	private static void tap(android.app.Activity a, int id) {
		a.findViewById(id).performClick();
		// Lets work posted by the click run; it does not wait for server answers.
		AppHost.idle(10);
	}

	private static EditText text(android.app.Activity a, int id) {
		return (EditText) a.findViewById(id);
	}

	private static int background(MainActivity m) {
		return shadowOf(m.findViewById(R.id.button_login).getBackground()).getCreatedFromResId();
	}

	private static String dialogText() {
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		View v = d == null ? null : d.findViewById(R.id.content_text);
		// Returns null when there is no dialog or no content_text TextView in it, so a waitFor
		// that calls equals on a known string stays false instead of throwing.
		return v instanceof TextView ? Objects.toString(((TextView) v).getText()) : null;
	}

	private static Object get(Object o, String name) {
		// Searches declared fields from the object's class up through its superclasses, since a
		// field may be declared on a parent class.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (ReflectiveOperationException e) {
				// look in the superclass
			}
		}
		// Reached only when no class in the chain declares the field.
		throw new AssertionError("no field " + name);
	}
}
