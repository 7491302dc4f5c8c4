/*
 * Robolectric tests that drive the hair editor activities through their real views and check the
 * results. They cover choosing a face photo from the gallery or the camera, saving the
 * face-and-hair picture and sharing it, the rate, help and share buttons, asking to save on back,
 * and the timing of the ads. Every test opens an editor with open() and, where it needs one,
 * places a hair with pick(); EditorTest reuses both helpers. Saving runs off the main thread, so
 * awaitSave() polls for the result toast while idling the main looper. assertSavedPictureOf() then
 * checks that exactly one JPEG sits in the hair_style_for_women folder and that it has the size of
 * the editor's layout.
 */
package com.brasania.hairstyle.changer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.Gallery;
import android.widget.ImageView;

import com.brasania.hairstyle.changer.dialog.ShareDialog;
import com.brasania.hairstyle.changer.other.InstructionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode makes bitmaps decode and compress real pixels, and the width and size
 * checks below depend on that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorPhotoSaveTest {

	@Test
	public void galleryPhotoShowsInThePhotoViewAndCancelChangesNothing() throws Exception {
		Activity activity = open(HairStyleDemoActivity.class).get();
		Taps.tap(activity.findViewById(R.id.btnGallary));
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		assertEquals("image/*", request.intent.getType());

		// A canceled result with null data must leave the Select Image button shown; the same
		// request intent is reused for the OK result that follows.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnSelectImages).getVisibility());

		// The photo is written as 30 by 40, so a width of 30 proves the view shows this file and
		// not the default face.
		File photo = new File(activity.getCacheDir(), "photo.png");
		writeImage(photo, 30, 40);
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertEquals(30, photo(activity).getWidth());
		assertEquals(View.GONE, activity.findViewById(R.id.btnSelectImages).getVisibility());
	}

	@Test
	public void cameraPhotoIsDecodedIntoThePhotoViewAndItsFileDeleted() throws Exception {
		Activity activity = open(HairStyleDemoActivity.class).get();
		Taps.tap(activity.findViewById(R.id.btnCamera));
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
		// The camera writes to the file named by the capture intent's EXTRA_OUTPUT uri, so the
		// test writes its image there itself.
		File output = new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "hair_style_for_women"), output.getParentFile());

		writeImage(output, 50, 20);
		// The OK result carries no data, so the editor must read the file it named in
		// EXTRA_OUTPUT; afterwards that file has to be gone.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertEquals(50, photo(activity).getWidth());
		assertFalse(output.exists());
	}

	@Test
	public void selectImageOpensTheMenuOfBothPhotoSources() {
		Activity activity = open(HairStyleDemoActivity.class).get();
		chooseFromMenu(activity, "Photo from Camera");
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
		// A second editor is opened to check the other menu item.
		Activity other = open(HairStyleDemoActivity.class).get();
		chooseFromMenu(other, "Photo from Gallery");
		assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(other).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void saveWritesTheFaceAndHairAsJpegAndSharesIt() throws Exception {
		Activity activity = open(HairStyleDemoActivity.class).get();
		// Save stays hidden until a hair is picked (EditorTest checks it is GONE at first), so a
		// pick must come before the tap.
		pick(activity, 3);
		Taps.tap(activity.findViewById(R.id.btnSave));
		// The cast asserts that a successful save leaves a ShareDialog as the latest dialog.
		ShareDialog share = (ShareDialog) awaitSave("File Saved.");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_right).getVisibility());
		File saved = assertSavedPictureOf(activity);

		// In the share dialog button2 sends the saved file and button1 only closes the dialog.
		share.findViewById(R.id.button2).performClick();
		Intent send = MainActivityTest.chosen(shadowOf(activity).getNextStartedActivity());
		assertEquals("image/jpg", send.getType());
		// The stream is a plain file uri built from the saved path.
		assertEquals(Uri.parse("file://" + saved.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(activity.getString(R.string.app_share_text) + activity.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
		share.findViewById(R.id.button1).performClick();
		assertFalse(share.isShowing());
	}

	@Test
	public void aSaveThatCannotWriteSaysSoAndOffersNoShare() {
		Activity activity = open(HairStyleDemoActivity.class).get();
		pick(activity, 3);
		// File.delete removes only an empty directory, so this also asserts that the folder
		// already exists and holds nothing; without it, writing the save fails.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "hair_style_for_women").delete());
		Taps.tap(activity.findViewById(R.id.btnSave));
		assertFalse(awaitSave("File not saved.") instanceof ShareDialog);
	}

	@Test
	public void rateOpensTheStoreOrToastsWithoutOneAndLaterCloses() {
		Activity activity = open(HairStyleDemoActivity.class).get();
		Taps.tap(activity.findViewById(R.id.btnRate));
		// button1 is the dialog's positive button; the market intent is checked after the idle.
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		Taps.idle(100);
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), market.getData());

		// With checkActivities on, Robolectric throws when no activity resolves a started intent,
		// which sends the editor to its no-market toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Taps.tap(activity.findViewById(R.id.btnRate));
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		Taps.idle(100);
		// The expected toast text starts with a space.
		assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());

		Taps.tap(activity.findViewById(R.id.btnRate));
		Dialog rate = ShadowDialog.getLatestDialog();
		// The negative button only has to close the rate dialog.
		rate.findViewById(android.R.id.button2).performClick();
		Taps.idle(100);
		assertFalse(rate.isShowing());
	}

	@Test
	public void helpShowsInstructionsUntilCancelAndShareSharesTheApp() {
		Activity activity = open(HairStyleDemoActivity.class).get();
		Taps.tap(activity.findViewById(R.id.btnHelp));
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help instanceof InstructionDialog);
		help.findViewById(R.id.btnCancel).performClick();
		assertFalse(help.isShowing());

		Taps.tap(activity.findViewById(R.id.btnShare));
		assertEquals("text/plain", MainActivityTest.chosen(shadowOf(activity).getNextStartedActivity()).getType());
	}

	@Test
	public void backAsksToSaveOnlyAfterAPick() throws Exception {
		Activity untouched = open(HairStyleDemoActivity.class).get();
		untouched.onBackPressed();
		// Without a pick there is nothing to save, so back finishes at once.
		assertTrue(untouched.isFinishing());

		Activity declined = open(HairStyleDemoActivity.class).get();
		pick(declined, 0);
		declined.onBackPressed();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Do you want to Save?", shadowOf(ask).getMessage().toString());
		// Declining the save prompt finishes the activity without saving.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Taps.idle(100);
		assertTrue(declined.isFinishing());

		Activity saved = open(HairStyleDemoActivity.class).get();
		pick(saved, 0);
		yes(saved);
		// On the back path the save shows only a progress dialog, which is dismissed once the file
		// is written and the activity finishes.
		Dialog progress = awaitSave("File Saved.");
		assertFalse(progress instanceof ShareDialog);
		assertFalse(progress.isShowing());
		assertTrue(saved.isFinishing());
		assertSavedPictureOf(saved);
	}

	// Back, then YES, run until the save's dialog shows: the activity waits for its save to finish.
	private static void yes(Activity activity) {
		activity.onBackPressed();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs one main-looper task at a time, so the loop stops as soon as any new dialog
		// replaces the prompt.
		while (ShadowDialog.getLatestDialog() == ask)
			shadowOf(Looper.getMainLooper()).runOneTask();
		assertFalse(activity.isFinishing());
	}

	@Test
	public void adsShowWhenLoadedCentreAdAfter30sAndStopWithTheActivity() {
		ActivityController<HairStyleDemoActivity> controller = open(HairStyleDemoActivity.class);
		HairStyleDemoActivity activity = controller.get();
		// Each ad view sits in a parent container, and it is the parent's visibility that the
		// editor toggles.
		View centre = (View) activity.findViewById(R.id.adViewCenter).getParent();
		assertEquals(View.VISIBLE, ((View) activity.findViewById(R.id.adView).getParent()).getVisibility());
		assertEquals(View.GONE, centre.getVisibility());
		// The centre ad stays hidden until 30 s have passed.
		Taps.idle(30000);
		assertEquals(View.VISIBLE, centre.getVisibility());
		activity.findViewById(R.id.add_closeButton).performClick();
		assertEquals(View.GONE, centre.getVisibility());
		// After closing, it shows again once another 30 s have passed.
		Taps.idle(30100);
		assertEquals(View.VISIBLE, centre.getVisibility());

		// A pending message with what 0 on adHandler schedules the next ad showing; after destroy
		// none may remain, even 50 s later.
		assertTrue(activity.adHandler.hasMessages(0));
		controller.pause().stop().destroy();
		Taps.idle(50000);
		assertFalse(activity.adHandler.hasMessages(0));
	}

	@Test
	public void copyEditorOpensPicksSavesAndStopsItsAdsThroughItsOwnCode() throws Exception {
		ActivityController<CopyOfHairStyleDemoActivity> controller = open(CopyOfHairStyleDemoActivity.class);
		CopyOfHairStyleDemoActivity activity = controller.get();
		Bitmap hair = pick(activity, 2);
		// The shown hair must match the decoded gallery resource at a pixel near the top.
		assertEquals(hair.getPixel(40, 2), ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.selectView)).getDrawable()).getBitmap().getPixel(40, 2));
		Taps.tap(activity.findViewById(R.id.btnSave));
		assertTrue(awaitSave("File Saved.") instanceof ShareDialog);
		// Deleting the saved file leaves the folder empty, so the later check still finds exactly
		// one picture.
		assertTrue(assertSavedPictureOf(activity).delete());

		// Clearing the toast makes awaitSave wait for the new save instead of returning the
		// earlier "File Saved." at once.
		ShadowToast.reset();
		pick(activity, 2);
		yes(activity);
		assertFalse(awaitSave("File Saved.").isShowing());
		assertTrue(activity.isFinishing());
		assertSavedPictureOf(activity);

		controller.pause().stop().destroy();
		Taps.idle(60000);
		assertFalse(activity.adHandler.hasMessages(0));
	}

	@Test
	public void copyEditorKeepsTheCameraPhotoWhenRecreatedWhileTheCameraIsOpen() throws Exception {
		ActivityController<CopyOfHairStyleDemoActivity> controller = open(CopyOfHairStyleDemoActivity.class);
		Taps.tap(controller.get().findViewById(R.id.btnCamera));
		Intent capture = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
		File output = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		writeImage(output, 50, 20);
		// Recreating while the camera is open replaces the activity instance that named the output
		// file.
		CopyOfHairStyleDemoActivity recreated = controller.recreate().get();
		// Request code 1 is delivered straight to the new instance with no data, so the photo can
		// only come from a file path that outlived the first instance.
		recreated.onActivityResult(1, Activity.RESULT_OK, null);
		Taps.idle(600);
		assertEquals(50, photo(recreated).getWidth());
		assertFalse(output.exists());
	}

	// Taps Select Image, then the item of the options panel that it opens.
	private static void chooseFromMenu(Activity activity, String title) {
		activity.findViewById(R.id.btnSelectImages).performClick();
		// The Select Image button opens a panel in a new window, which is the last entry in the
		// list.
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		ArrayList<View> items = new ArrayList<>();
		// Finds the views whose text matches the item title in that window; the first one is
		// clicked.
		windows.get(windows.size() - 1).findViewsWithText(items, title, View.FIND_VIEWS_WITH_TEXT);
		items.get(0).performClick();
		Taps.idle(100);
	}

	static <T extends Activity> ActivityController<T> open(Class<T> editor) {
		// Extra "type" 1 matches what the start menu sends (see MainActivityTest).
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), editor).putExtra("type", 1);
		// setup() takes the activity through create, start, resume and becoming visible.
		ActivityController<T> controller = Robolectric.buildActivity(editor, intent).setup();
		// The idle lets the loading work finish; EditorTest sees the loading dialog dismissed
		// after the same idle.
		Taps.idle(600);
		return controller;
	}

	static Bitmap pick(Activity activity, int position) {
		Gallery gallery = activity.findViewById(R.id.gallery);
		// No item view is passed, and the position doubles as the item id.
		gallery.performItemClick(null, position, position);
		// The adapter items are drawable ids, so the decoded bitmap can be compared with what the
		// editor shows.
		return BitmapFactory.decodeResource(activity.getResources(), (Integer) gallery.getAdapter().getItem(position));
	}

	private static Bitmap photo(Activity activity) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.photoView)).getDrawable()).getBitmap();
	}

	private static void writeImage(File file, int width, int height) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A blank bitmap is enough, since the tests only check the decoded width.
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Waits (at most 10 s) for the saving thread's toast, checks its text and returns the latest dialog then. */
	private static Dialog awaitSave(String toast) {
		// The save runs on another thread, so the loop sleeps in real time and then idles the main
		// looper to let the toast posted back to it show; a null toast text means no toast since
		// the last reset.
		for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		return ShadowDialog.getLatestDialog();
	}

	private static File assertSavedPictureOf(Activity activity) throws Exception {
		// The editor saves into the hair_style_for_women folder on external storage.
		File[] files = new File(Environment.getExternalStorageDirectory(), "hair_style_for_women").listFiles();
		assertEquals(1, files.length);
		// The name must be digits grouped 4-2-2, an underscore, then 2-2-2, followed by .jpg.
		assertTrue(files[0].getName().matches("\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.jpg"));
		Bitmap picture;
		try (FileInputStream in = new FileInputStream(files[0])) {
			picture = BitmapFactory.decodeStream(in);
		}
		View layout = activity.findViewById(R.id.absoluteLayout1);
		// The saved picture has the size of absoluteLayout1, the container holding the face and
		// the hair.
		assertEquals(layout.getWidth(), picture.getWidth());
		assertEquals(layout.getHeight(), picture.getHeight());
		return files[0];
	}
}
