/*
 * Reads a whole stream as text, drops a fixed prefix, and Base64-decodes the rest into a bitmap
 * drawable. A failure inside the decode step yields null instead of an exception.
 */
package com.brasania.hairstyle.changer.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.Log;

import java.io.InputStream;

public class GetDrawable {
	public Drawable getDrawable(InputStream istr) throws Exception {
		int CHANK_SIZE = 4000;
		// available() fixes the count of full chunks, e.g. 9500 bytes gives 2 chunks of 4000 and
		// leaves 1500 for the tail read below.
		int numChunks = (istr.available() / CHANK_SIZE);

		StringBuffer buffer = new StringBuffer();
		byte[] b;
		for (int i = 0; i < numChunks; i++) {
			b = new byte[CHANK_SIZE];
			istr.read(b);
			buffer.append(new String(b));
		}
		// Any remainder smaller than one chunk is read here into an array of exactly that size.
		if (istr.available() > 0) {
			b = new byte[istr.available()];
			istr.read(b);
			buffer.append(new String(b));
		}
		// The first 6 characters are a prefix before the Base64 data
		String s = buffer.toString().substring(6);
		return getDrawableListFromAsset(s);
	}

	private Drawable getDrawableListFromAsset(String scrDecryptJson) {
		Drawable drawable = null;
		try {
			// Flag 0 is Base64.DEFAULT.
			byte[] imageAsBytes = Base64.decode(scrDecryptJson, 0);
			Bitmap img = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
			drawable = (Drawable) new BitmapDrawable(img);
		} catch (Exception e) {
			// Any failure is logged and turns into a null return, so callers must check for null.
			Log.v("Exception :", e.getMessage());
			drawable = null;
		}
		return drawable;
	}
}
