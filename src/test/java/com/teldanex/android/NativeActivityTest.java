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
		pm.addIntentFilterForActivity(share, IntentFilter.create(Intent.ACTION_SEND, "text/plain"));
	}

	private NativeActivity launch() {
		installShareTarget("com.example.chat");
		Robolectric.buildActivity(NativeActivity.class).setup();
		return NativeActivity.instance;
	}

	private Intent started() {
		return Shadows.shadowOf(NativeActivity.instance).getNextStartedActivity();
	}

	@Test
	public void launcherStartsInstance() {
		assertSame(Robolectric.buildActivity(NativeActivity.class).setup().get(), NativeActivity.instance);
		Intent main = NativeActivity.instance.getPackageManager().getLaunchIntentForPackage("com.teldanex.android");
		assertEquals(NativeActivity.class.getName(), main.getComponent().getClassName());
	}

	@Test
	public void sharesTextAndImageWithFirstMatch() {
		installShareTarget("com.example.other");
		NativeActivity activity = launch();
		Intent query = new Intent(Intent.ACTION_SEND).setType("text/plain");
		String first = activity.getPackageManager().queryIntentActivities(query, 0).get(0).activityInfo.name;
		assertTrue(activity.presentIntent("com.example", "Hello", null));
		Intent sent = started();
		assertEquals(first, sent.getComponent().getClassName());
		assertEquals("Hello", sent.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(activity.presentIntent("com.example", "Hi", "R0lGODlhAQABAIAAAP///wAAACwAAAAAAQABAAACAkQBADs="));
		assertTrue(started().getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content:"));
	}

	@Test
	public void matchesPrefixOnly() {
		NativeActivity activity = launch();
		assertTrue(activity.isIntentAvailable("com.example"));
		assertTrue(activity.isIntentAvailable(""));
		assertFalse(activity.isIntentAvailable("org.other"));
		assertFalse(activity.presentIntent("org.other", "Hello", null));
		assertFalse(activity.presentIntent("com.example", "Hello", "not base64!"));
		assertNull(started());
	}

	@Test
	public void readsLocale() {
		RuntimeEnvironment.setQualifiers("fr-rFR");
		assertEquals("fr_FR", launch().getCurrentLocale());
	}
}
