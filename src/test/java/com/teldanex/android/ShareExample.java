/*
 * Runs NativeActivity once from system properties and prints what it returns. "installed" holds
 * comma-separated packages to register as share targets, and "locale" sets the qualifiers. "image"
 * names a file whose bytes are Base64-encoded, and "app" and "msg" are passed through to the
 * activity. The output reports both booleans, the locale, and the started component with its text
 * and stream extras, or "none".
 */
package com.teldanex.android;

import android.content.Intent;

import java.nio.file.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

// Plays the game's scripts.
@RunWith(RobolectricTestRunner.class)
public class ShareExample {
	@Test
	public void run() throws Exception {
		// The installed property is required, because getProperty returns null without it and
		// split then throws NullPointerException.
		for (String pkg : System.getProperty("installed").split(",")) NativeActivityTest.installShareTarget(pkg);
		String app = System.getProperty("app"), image = System.getProperty("image");
		RuntimeEnvironment.setQualifiers(System.getProperty("locale", ""));
		// The file is encoded here so presentIntent gets the same Base64 text the tests pass it.
		if (image != null) image = java.util.Base64.getEncoder().encodeToString(Files.readAllBytes(Path.of(image)));
		Robolectric.buildActivity(NativeActivity.class).setup();
		NativeActivity game = NativeActivity.instance;
		boolean available = game.isIntentAvailable(app), presented = game.presentIntent(app, System.getProperty("msg"), image);
		Intent sent = NativeActivityTest.started();
		System.out.printf("isIntentAvailable: %s%npresentIntent: %s%ngetCurrentLocale: %s%nstarted: %s%n", available, presented,
				game.getCurrentLocale(), sent == null ? "none" : sent.getComponent().flattenToShortString() + " text="
				+ sent.getStringExtra(Intent.EXTRA_TEXT) + " stream=" + sent.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
