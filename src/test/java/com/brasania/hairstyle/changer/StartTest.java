/*
 * Checks, under Robolectric with the main looper's clock advanced by hand, that SpalshActivity
 * waits before leaving. After setup it is still open at 50 ms, and by 110 ms it has started
 * MainActivity and is finishing.
 */
package com.brasania.hairstyle.changer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensMainMenuAfter100msAndFinishes() {
		ActivityController<SpalshActivity> controller = Robolectric.buildActivity(SpalshActivity.class).setup();
		SpalshActivity splash = controller.get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertFalse(splash.isFinishing());

		// The two idles bracket the delay: the hand-off must fire after 50 ms but no later than
		// 110 ms of main-looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
		Intent started = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
