/*
 * Drives two dialogs on a bare Activity under Robolectric. SelectGender is shown twice and
 * answered first with its positive button, then with its negative button, and the values it passes
 * to the CallBackListener are collected in order. CenterAddDialog is only shown and checked to be
 * the latest dialog and showing.
 */
package com.brasania.hairstyle.changer.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.brasania.hairstyle.changer.listener.CallBackListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UncalledDialogsTest {

	/**
	 * JUnit builds a new instance for each test method, so each test gets its own plain host
	 * Activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void selectGenderCallsBackZeroForMaleAndOneForFemale() {
		final List<Object> answers = new ArrayList<Object>();
		CallBackListener listener = new CallBackListener() {
			@Override
			public void callBackObject(Object obj) {
				answers.add(obj);
			}
		};
		new SelectGender().show(activity, listener);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		new SelectGender().show(activity, listener);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling lets any work the clicks posted to the main looper run before comparing. The
		// expected [0, 1] follows the click order, positive first.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(0, 1), answers);
	}

	@Test
	public void centerAddDialogShowsAsAPlainDialog() {
		CenterAddDialog dialog = new CenterAddDialog(activity);
		dialog.show();
		assertTrue(ShadowDialog.getLatestDialog() == dialog && dialog.isShowing());
	}
}
