/*
 * Checks that GetDrawable.getDrawable accepts a text stream made of a six-character prefix
 * followed by a Base64 PNG, and decodes it into a Drawable of the image's size.
 */
package com.brasania.hairstyle.changer.utility;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GetDrawableTest {

	@Test
	public void readsABase64ImageBehindASixCharacterPrefix() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 7x3 image keeps width and height distinct, so the width of 7 can only come from the
		// decoded PNG.
		Bitmap.createBitmap(7, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// NO_WRAP keeps the Base64 text on one line.
		String text = "PREFIX" + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);

		Drawable drawable = new GetDrawable().getDrawable(new ByteArrayInputStream(text.getBytes()));
		assertEquals(7, drawable.getIntrinsicWidth());
	}
}
