package com.brasania.hairstyle.changer.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.InputStream;

/**
 * Image operations for the editor. Each returns a new image and keeps the source's alpha.
 */
public class ImageProcessing {

	public static Drawable rotate(Bitmap bitmap, float scaleX, float scaleY, float degrees) {
		Matrix matrix = new Matrix();
		matrix.postScale(scaleX, scaleY);
		matrix.postRotate(degrees);
		return new BitmapDrawable(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
	}

	/**
	 * type 1 flips top to bottom, type 2 left to right.
	 */
	public static Bitmap flip(Bitmap bitmap, int type) {
		Matrix matrix = new Matrix();
		if (type == 1) {
			matrix.preScale(1, -1);
		} else if (type == 2) {
			matrix.preScale(-1, 1);
		}
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** Adds value to red, green and blue. */
	public static Bitmap brightness(Bitmap bitmap, float value) {
		return transform(bitmap, 1, 1, 1, value, value, value);
	}

	/** Scales each channel's distance from mid-grey (128) by value; 1.0 leaves the image. */
	public static Bitmap contrast(Bitmap bitmap, float value) {
		float offset = 128 * (1 - value);
		return transform(bitmap, value, value, value, offset, offset, offset);
	}

	/** Multiplies each channel by its factor. */
	public static Bitmap rgbChange(Bitmap bitmap, float red, float green, float blue) {
		return transform(bitmap, red, green, blue, 0, 0, 0);
	}

	/** Adds the amounts to the channels. */
	public static Bitmap colorize(Bitmap bitmap, int red, int green, int blue) {
		return transform(bitmap, 1, 1, 1, red, green, blue);
	}

	public static Bitmap getImageFromURL(Uri uri, Context context) {
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot read image " + uri, e);
		}
	}

	// Each channel becomes channel * scale + offset, clamped to 0..255.
	private static Bitmap transform(Bitmap bitmap, float scaleR, float scaleG, float scaleB, float offsetR, float offsetG, float offsetB) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			pixels[i] = Color.argb(Color.alpha(p), clamp(Color.red(p) * scaleR + offsetR), clamp(Color.green(p) * scaleG + offsetG),
					clamp(Color.blue(p) * scaleB + offsetB));
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}

	private static int clamp(float value) {
		return Math.round(Math.max(0, Math.min(255, value)));
	}
}
