/*
 * Robolectric tests of editing in HairStyleDemoActivity: the loading dialog and hair gallery,
 * placing a hair, dragging and pinching it, the zoom-mode buttons, the rotate slider, the flip
 * buttons and the colour panel's filters. Two of the tests also run on CopyOfHairStyleDemoActivity
 * through the helpers in EditorPhotoSaveTest. Expected pixels are computed here: brighter() adds
 * an amount to each channel and caps it at 255, contrast() doubles a channel's distance from 128,
 * and red slider progress 64 of 128 halves red. A filter slider changes the image only when
 * onStopTrackingTouch runs, so release() sets the progress and then calls it.
 */
package com.brasania.hairstyle.changer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

	private HairStyleDemoActivity activity;
	private Dialog loading;

	@Before
	public void setUp() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HairStyleDemoActivity.class).putExtra("type", 1);
		activity = Robolectric.buildActivity(HairStyleDemoActivity.class, intent).setup().get();
		// The loading dialog is captured before idling, while it is still the latest dialog.
		loading = ShadowDialog.getLatestDialog();
		Taps.idle(600);
	}

	@Test
	public void opensWithLoadingDialogFacePhotoAndHairGallery() {
		// After setUp's idle the loading dialog has to be dismissed already.
		assertEquals("Loading Hair Styles", shadowOf((ProgressDialog) loading).getMessage().toString());
		assertFalse(loading.isShowing());
		ImageView photo = activity.findViewById(R.id.photoView);
		// A known pixel of the default face photo proves that the photo is loaded.
		assertEquals(0xFFF1C27D, bitmap(photo).getPixel(100, 130));
		Gallery gallery = activity.findViewById(R.id.gallery);
		// The gallery holds 62 hairs, starting with hair_f_29.
		assertEquals(62, gallery.getAdapter().getCount());
		assertEquals(R.drawable.hair_f_29, gallery.getAdapter().getItem(0));
		assertTrue(((ImageView) gallery.getAdapter().getView(1, null, gallery)).getDrawable() instanceof BitmapDrawable);
		assertEquals(View.GONE, activity.findViewById(R.id.btnSave).getVisibility());
	}

	@Test
	public void pickingAHairShowsItOverTheFaceWithSaveAndColour() {
		Bitmap hair = pick(5);
		Bitmap shown = bitmap(selected());
		assertEquals(hair.getWidth(), shown.getWidth());
		assertEquals(hair.getPixel(40, 2), shown.getPixel(40, 2));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnSave).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnColorSetting).getVisibility());
	}

	@Test
	public void dragMovesTheHairAndPinchInVerticalModeScalesYOnly() {
		pick(0);
		ImageView view = selected();
		float[] before = values(view.getImageMatrix());
		// A drag from (10, 10) to (40, 30) must add exactly 30 to the x translation and 20 to the
		// y translation.
		touch(view, MotionEvent.ACTION_DOWN, 10, 10);
		touch(view, MotionEvent.ACTION_MOVE, 40, 30);
		touch(view, MotionEvent.ACTION_UP, 40, 30);
		float[] after = values(view.getImageMatrix());
		assertEquals(before[Matrix.MTRANS_X] + 30, after[Matrix.MTRANS_X], 0.01);
		assertEquals(before[Matrix.MTRANS_Y] + 20, after[Matrix.MTRANS_Y], 0.01);

		// Vertical zoom mode makes a pinch scale only y.
		activity.findViewById(R.id.btnVzoom).performClick();
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		// The second finger goes down at index 1, so the fingers are 100 apart (y 100 and 200).
		pinch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200);
		// Moving it to y 300 makes the gap 200, a ratio of 2, so y scales to 2 and x stays at 1.
		pinch(view, MotionEvent.ACTION_MOVE, 300);
		float[] zoomed = values(view.getImageMatrix());
		assertEquals(2f, zoomed[Matrix.MSCALE_Y], 0.01);
		assertEquals(1f, zoomed[Matrix.MSCALE_X], 0.01);
	}

	@Test
	public void zoomModeButtonsSwapSelectedBackgroundsAndSetTheMode() {
		View zoom = activity.findViewById(R.id.btnZoom), vZoom = activity.findViewById(R.id.btnVzoom), hZoom = activity.findViewById(R.id.btnHzoom);
		// Sampled background colours of the selected and unselected zoom buttons.
		int selected = 0xFFFF9800, unselected = 0xFF555555;
		assertEquals(selected, background(zoom));
		vZoom.performClick();
		// btnVzoom sets mode 2, btnHzoom 3 and btnZoom 1.
		assertEquals(2, activity.zoomMode);
		assertEquals(selected, background(vZoom));
		assertEquals(unselected, background(zoom));
		hZoom.performClick();
		assertEquals(3, activity.zoomMode);
		assertEquals(selected, background(hZoom));
		assertEquals(unselected, background(vZoom));
		zoom.performClick();
		assertEquals(1, activity.zoomMode);
		assertEquals(selected, background(zoom));
		assertEquals(unselected, background(hZoom));
	}

	@Test
	public void rotateSliderRedrawsTheHairTurned() {
		Bitmap hair = pick(0);
		((SeekBar) activity.findViewById(R.id.seekRotate)).setProgress(90);
		Bitmap shown = bitmap(selected());
		// Turning by 90 degrees swaps the hair's width and height.
		assertEquals(hair.getHeight(), shown.getWidth());
		assertEquals(hair.getWidth(), shown.getHeight());
	}

	@Test
	public void flipButtonsFlipTopBottomAndLeftRight() {
		Bitmap hair = pick(0);
		int top = hair.getPixel(40, 2);
		assertNotEquals(0, Color.alpha(top));
		Taps.tap(activity.findViewById(R.id.btnImageVertical));
		// A top-to-bottom flip moves row 2 to row h - 3.
		assertEquals(top, bitmap(selected()).getPixel(40, hair.getHeight() - 3));
		// A second vertical flip restores the hair before the left-to-right flip, which moves
		// column 40 to w - 41.
		Taps.tap(activity.findViewById(R.id.btnImageVertical));
		Taps.tap(activity.findViewById(R.id.btnImageorizontal));
		Bitmap mirrored = bitmap(selected());
		assertEquals(top, mirrored.getPixel(hair.getWidth() - 41, 2));
		// The mirrored spot (w - 41, 2) of the original is transparent, so after the flip (40, 2)
		// must be too.
		assertEquals(0, Color.alpha(mirrored.getPixel(40, 2)));
	}

	@Test
	public void colourPanelFiltersOnReleaseResetsAndCommitsOnClose() {
		Bitmap hair = pick(0);
		int p = hair.getPixel(40, 60);
		Taps.tap(activity.findViewById(R.id.btnColorSetting));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutColorPickar).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.slidingDrawer).getVisibility());

		SeekBar brightness = activity.findViewById(R.id.seekBarRed);
		// Progress 80 yields +30: the brightness amount is progress minus 50. The label updates at
		// once, but the image changes only on release.
		brightness.setProgress(80);
		assertEquals("Brightness (  30  )", ((TextView) activity.findViewById(R.id.textviewBrightness)).getText().toString());
		activity.onStopTrackingTouch(brightness);
		assertEquals(brighter(p, 30), shownPixel(40, 60));

		SeekBar red = activity.findViewById(R.id.seekBar1);
		// Red at 64 out of the default 128 scales red by 0.5; the label lists the red, green and
		// blue progress.
		red.setProgress(64);
		assertEquals("Color  (64 , 128 , 128 )", ((TextView) activity.findViewById(R.id.txtColor)).getText().toString());
		activity.onStopTrackingTouch(red);
		int b = brighter(p, 30);
		// The red change is applied on top of the brightened hair: red = round(red * 0.5) of the
		// +30 pixel.
		assertEquals(Color.argb(Color.alpha(b), Math.round(Color.red(b) * .5f), Color.green(b), Color.blue(b)), shownPixel(40, 60));

		// Reset restores the original pixel and the sliders' defaults, 128 and 50.
		activity.findViewById(R.id.btnReset).performClick();
		assertEquals(p, shownPixel(40, 60));
		assertEquals(128, red.getProgress());
		assertEquals(50, brightness.getProgress());

		brightness.setProgress(80);
		activity.onStopTrackingTouch(brightness);
		// Closing the panel keeps the filter, so a later flip still shows the +30 pixel, with row
		// 60 moved to h - 61.
		activity.findViewById(R.id.btnImgCloseColorLayout).performClick();
		Taps.idle(300);
		assertEquals(View.GONE, activity.findViewById(R.id.layoutColorPickar).getVisibility());
		Taps.tap(activity.findViewById(R.id.btnImageVertical));
		assertEquals(brighter(p, 30), shownPixel(40, hair.getHeight() - 61));
	}

	@Test
	public void switchingFiltersChainsWhileRepeatingOneDoesNotCompoundInBothEditors() {
		chainFilters(activity);
		chainFilters(EditorPhotoSaveTest.open(CopyOfHairStyleDemoActivity.class).get());
	}

	/**
	 * Runs the same chain on either editor through the listener that the activity implements.
	 */
	private static void chainFilters(Activity editor) {
		int p = EditorPhotoSaveTest.pick(editor, 0).getPixel(40, 60);
		SeekBar brightness = editor.findViewById(R.id.seekBarRed), contrast = editor.findViewById(R.id.seekBarBlue);
		release(editor, brightness, 80);
		// Releasing brightness at 80 and then 60 gives +10, not +40: a repeated brightness
		// replaces the previous one.
		release(editor, brightness, 60);
		assertEquals(brighter(p, 10), shownPixel(editor, 40, 60));
		// Releasing at 50 leaves the +10 image as it is.
		release(editor, brightness, 50);
		assertEquals(brighter(p, 10), shownPixel(editor, 40, 60));

		// Contrast at 10 doubles the distance from 128 and works on the brightened pixel, so
		// switching filters chains them.
		release(editor, contrast, 10);
		int b = brighter(p, 10);
		int c = Color.argb(Color.alpha(b), contrast(Color.red(b)), contrast(Color.green(b)), contrast(Color.blue(b)));
		assertEquals(c, shownPixel(editor, 40, 60));
		SeekBar red = editor.findViewById(R.id.seekBar1);
		release(editor, red, 64);
		// Releasing red at 64 twice still halves red only once.
		release(editor, red, 64);
		assertEquals(Color.argb(Color.alpha(c), Math.round(Color.red(c) * .5f), Color.green(c), Color.blue(c)), shownPixel(editor, 40, 60));
	}

	@Test
	public void turnsAndFlipsKeepTheFilterEditsInBothEditors() {
		turnFlipAndFilter(activity);
		turnFlipAndFilter(EditorPhotoSaveTest.open(CopyOfHairStyleDemoActivity.class).get());
	}

	// The hair's top-left (40, 2) is opaque and its mirror (w - 41, 2) transparent.
	private static void turnFlipAndFilter(Activity editor) {
		Bitmap hair = EditorPhotoSaveTest.pick(editor, 0);
		int w = hair.getWidth(), h = hair.getHeight(), top = hair.getPixel(40, 2);
		SeekBar brightness = editor.findViewById(R.id.seekBarRed), rotate = editor.findViewById(R.id.seekRotate);
		release(editor, brightness, 80);
		// Turning by 180 degrees moves (40, 2) to (w - 41, h - 3) and keeps the +30 brightness.
		rotate.setProgress(180);
		assertEquals(brighter(top, 30), shownPixel(editor, w - 41, h - 3));
		// A brightness change after the turn replaces the +30 with +10 on the turned hair.
		release(editor, brightness, 60);
		assertEquals(brighter(top, 10), shownPixel(editor, w - 41, h - 3));
		assertEquals(0, Color.alpha(shownPixel(editor, 40, h - 3)));

		rotate.setProgress(0);
		// With the turn undone, a vertical flip puts the pixel at (40, h - 3), still at +10.
		Taps.tap(editor.findViewById(R.id.btnImageVertical));
		assertEquals(brighter(top, 10), shownPixel(editor, 40, h - 3));
		editor.findViewById(R.id.btnImgCloseColorLayout).performClick();
		rotate.setProgress(180);
		// After closing the panel, turning the flipped hair by 180 degrees moves it to (w - 41,
		// 2).
		assertEquals(brighter(top, 10), shownPixel(editor, w - 41, 2));
		assertEquals(0, Color.alpha(shownPixel(editor, 40, 2)));
	}

	private Bitmap pick(int position) {
		return EditorPhotoSaveTest.pick(activity, position);
	}

	private ImageView selected() {
		return activity.findViewById(R.id.selectView);
	}

	private int shownPixel(int x, int y) {
		return shownPixel(activity, x, y);
	}

	private static int shownPixel(Activity editor, int x, int y) {
		return bitmap(editor.findViewById(R.id.selectView)).getPixel(x, y);
	}

	private static void release(Activity editor, SeekBar bar, int progress) {
		bar.setProgress(progress);
		((SeekBar.OnSeekBarChangeListener) editor).onStopTrackingTouch(bar);
	}

	private static Bitmap bitmap(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	private static int background(View view) {
		// Samples a zoom button's background bitmap at (20, 20).
		return ((BitmapDrawable) view.getBackground()).getBitmap().getPixel(20, 20);
	}

	private static int brighter(int color, int amount) {
		// Matches the editor's clamped addition for positive amounts, e.g. 240 + 30 gives 255.
		return Color.argb(Color.alpha(color), Math.min(255, Color.red(color) + amount), Math.min(255, Color.green(color) + amount),
				Math.min(255, Color.blue(color) + amount));
	}

	private static int contrast(int channel) {
		// The factor is 2 around 128: 200 becomes 272 and is clamped to 255, 100 becomes 72.
		return Math.max(0, Math.min(255, (channel - 128) * 2 + 128));
	}

	private static float[] values(Matrix matrix) {
		float[] values = new float[9];
		matrix.getValues(values);
		return values;
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A single-pointer event at (x, y) with no meta state.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	// Two fingers: the first stays at (100, 100), the second at (100, secondY).
	private static void pinch(View view, int action, float secondY) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 100;
			coords[i].y = i == 0 ? 100 : secondY;
		}
		long now = SystemClock.uptimeMillis();
		// Two pointers with precision 1 and no flags, edge flags or source.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}
}
