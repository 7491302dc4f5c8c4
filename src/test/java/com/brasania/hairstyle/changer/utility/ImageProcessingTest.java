/*
 * Runs ImageProcessing's filters with native graphics on an opaque rgb(240, 100, 10) pixel and a
 * transparent one, checking the per-channel results and the kept alpha.
 */
package com.brasania.hairstyle.changer.utility;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageProcessingTest {

	@Test
	public void channelFiltersClampEachChannelAndKeepAlpha() {
		Bitmap image = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
		image.setPixel(0, 0, Color.rgb(240, 100, 10));
		image.setPixel(1, 0, Color.TRANSPARENT);

		// Brightness adds to each channel and clamps: 240+30 caps at 255, and at -50 the 10 drops
		// to 0.
		assertEquals(Color.rgb(255, 130, 40), ImageProcessing.brightness(image, 30).getPixel(0, 0));
		assertEquals(Color.rgb(190, 50, 0), ImageProcessing.brightness(image, -50).getPixel(0, 0));
		assertEquals(Color.rgb(240, 100, 10), ImageProcessing.contrast(image, 1).getPixel(0, 0));
		// Factor .5 matches (c-128)*.5+128: 240 becomes 184, 100 becomes 114, and 10 becomes 69.
		assertEquals(Color.rgb(184, 114, 69), ImageProcessing.contrast(image, .5f).getPixel(0, 0));
		// Channels are scaled separately: 240*.5=120, 100*1=100, 10*2=20.
		assertEquals(Color.rgb(120, 100, 20), ImageProcessing.rgbChange(image, .5f, 1, 2).getPixel(0, 0));
		assertEquals(Color.rgb(255, 100, 10), ImageProcessing.colorize(image, 20, 0, 0).getPixel(0, 0));
		assertEquals(0, Color.alpha(ImageProcessing.brightness(image, 30).getPixel(1, 0)));
	}
}
