/*
 * Robolectric tests of the start menu in MainActivity. They check that the logo and the button
 * group fade in, and that a button press runs the scale press feedback with the button acting only
 * when the release animation ends. Start has to open the editor with type 1, share has to send the
 * app text, and the about dialog's email link has to open a mail chooser. The chosen() helper
 * unwraps the ACTION_SEND intent from a chooser and is also used by EditorPhotoSaveTest.
 */
package com.brasania.hairstyle.changer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void menuFadesAndButtonsActOnlyWhenTheReleaseAnimationEnds() {
		assertTrue(activity.findViewById(R.id.imgSplashLogo).getAnimation() instanceof AlphaAnimation);
		assertTrue(activity.findViewById(R.id.layoutButtonGroup).getAnimation() instanceof AlphaAnimation);

		View start = activity.findViewById(R.id.btnStart);
		Taps.down(start);
		// Press down shows the scale-down animation from AnimationView.
		assertTrue(start.getAnimation() instanceof ScaleAnimation);
		Taps.up(start);
		// Releasing alone starts nothing; the action waits for the 100 ms grow-back animation to
		// end.
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Idling 300 ms covers that animation, after which the editor is started.
		Taps.idle(300);
		assertEquals(HairStyleDemoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void startOpensTheEditorWithTypeOne() {
		Taps.tap(activity.findViewById(R.id.btnStart));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(HairStyleDemoActivity.class.getName(), started.getComponent().getClassName());
		// The default of 0 makes the check fail when the extra is missing.
		assertEquals(1, started.getIntExtra("type", 0));
	}

	@Test
	public void shareAppSendsTheShareTextWithThePackageName() {
		Taps.tap(activity.findViewById(R.id.btnShare));
		Intent send = chosen(shadowOf(activity).getNextStartedActivity());
		assertEquals("text/plain", send.getType());
		assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The share text ends with the literal package name.
		assertEquals(activity.getString(R.string.app_share_text) + "com.brasania.hairstyle.changer", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aboutShowsInformationWhoseEmailOpensAMailChooserAndCloseCloses() {
		Taps.tap(activity.findViewById(R.id.btnInfo));
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about instanceof Information);
		assertTrue(about.isShowing());

		// The email text view opens a chooser for a mail intent with a fixed recipient, subject
		// and body.
		about.findViewById(R.id.txtEmail).performClick();
		Intent mail = chosen(shadowOf(activity).getNextStartedActivity());
		assertArrayEquals(new String[] { "feedback@mail.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Change My hair :: User Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Dear Developer"));

		about.findViewById(R.id.btnCloseDialog).performClick();
		assertFalse(about.isShowing());
	}

	/** The ACTION_SEND intent inside a chooser. */
	static Intent chosen(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the wrapped send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}
}
