/*
 * Starts LogoAcitivity under Robolectric with the LibraryUser preference set to true, then checks
 * the splash screen's effects through the shadowed toast, the stored preference and the next
 * started activity. The second test checks the preference again after host.stop().
 */
package com.velnoza.lyu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ab.util.AbSharedUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	@Rule
	public AppHost host = new AppHost();

	@Test
	public void splashChecksLibraryAndOpensHomeAfterAnimations() throws Exception {
		AbSharedUtil.putBoolean(RuntimeEnvironment.getApplication(), "LibraryUser", true);
		LogoAcitivity logo = Robolectric.buildActivity(LogoAcitivity.class).setup().get();
		AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(logo.getString(R.string.ipnotLogin), ShadowToast.getTextOfLatestToast());
		// The default of true means this passes only if false was stored, not merely if the key
		// were removed.
		assertFalse(AbSharedUtil.getBoolean(logo, "LibraryUser", true));
		// Lets 4000 ms pass before the next started activity is read; it must be MainActivity, and
		// the splash must be finishing.
		AppHost.idle(4000);
		Intent next = shadowOf(logo).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(logo.isFinishing());
	}

	@Test
	public void failedLoadingCheckClearsLibraryFlag() throws Exception {
		host.stop();
		AbSharedUtil.putBoolean(RuntimeEnvironment.getApplication(), "LibraryUser", true);
		LogoAcitivity logo = Robolectric.buildActivity(LogoAcitivity.class).setup().get();
		// Same default-true read: the wait ends only once false is stored, even with the host
		// stopped.
		AppHost.waitFor(() -> !AbSharedUtil.getBoolean(logo, "LibraryUser", true));
	}
}
