/*
 * Exercises NativeActivity under Robolectric. Each test registers fake share-handling activities
 * in the shadow package manager and launches the activity. It then calls the activity's sharing
 * and locale methods and checks the next intent the shadow recorded as started. The helpers are
 * static because ShareExample reuses them, and started reads NativeActivity.instance, so it needs
 * an activity that has already been set up.
 */
package com.teldanex.android;

import static org.junit.Assert.*;

import android.content.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class NativeActivityTest {
	static void installShareTarget(String pkg) {
		ComponentName share = new ComponentName(pkg, pkg + ".Share");
		var pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(share);
		for (String type : new String[] {"text/plain", "image/*"})
			pm.addIntentFilterForActivity(share, IntentFilter.create(Intent.ACTION_SEND, type));
	}

	/**
	 * com.example.chat is installed before setup, so every launched test already has one target
	 * under the "com.example" prefix.
	 */
	private NativeActivity launch() {
		installShareTarget("com.example.chat");
		Robolectric.buildActivity(NativeActivity.class).setup();
		return NativeActivity.instance;
	}

	static Intent started() {
		return Shadows.shadowOf(NativeActivity.instance).getNextStartedActivity();
	}

	@Test
	public void launcherStartsInstance() {
		assertSame(Robolectric.buildActivity(NativeActivity.class).setup().get(), NativeActivity.instance);
		assertEquals(NativeActivity.class.getName(), NativeActivity.instance.getPackageManager()
				.getLaunchIntentForPackage("com.teldanex.android").getComponent().getClassName());
	}

	@Test
	public void sharesTextWithFirstMatchOnly() {
		// With com.example.b also installed, "com.example" matches two packages, yet only one
		// intent may start and it must go to the b target.
		installShareTarget("com.example.b");
		NativeActivity activity = launch();
		assertFalse(activity.presentIntent("org.other", "Hi", null));
		// A false result must leave no started activity behind.
		assertNull(started());
		assertTrue(activity.presentIntent("com.example", "Hi", null));
		Intent sent = started();
		assertEquals("com.example.b.Share", sent.getComponent().getClassName());
		assertEquals("Hi", sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void sharesImageOnlyFromBase64() {
		NativeActivity activity = launch();
		// Text that isn't Base64 makes presentIntent return false without starting anything, while
		// decodable data is sent as an image/jpeg content: stream.
		assertFalse(activity.presentIntent("com.example", "Hi", "not base64!"));
		assertNull(started());
		assertTrue(activity.presentIntent("com.example", "Hi", "R0lGODlhAQABAIAAAP///wAAACwAAAAAAQABAAACAkQBADs="));
		Intent sent = started();
		assertEquals("image/jpeg", sent.getType());
		assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content:"));
	}

	@Test
	public void isIntentAvailableMatchesPrefix() {
		NativeActivity activity = launch();
		assertTrue(activity.isIntentAvailable("com.example"));
		// The empty prefix matches any installed target.
		assertTrue(activity.isIntentAvailable(""));
		assertFalse(activity.isIntentAvailable("org.other"));
	}

	@Test
	public void readsLocale() {
		RuntimeEnvironment.setQualifiers("fr-rFR");
		assertEquals("fr_FR", launch().getCurrentLocale());
	}
}
