/*
 * Drives the editor's crop and rotate on a 40×40 photo, yellow over blue, taken from the gallery.
 * The test catches the crop request and runs CropImage on that exact intent under Robolectric. It
 * then hands CropImage's result back to the editor and checks the image shown in imgTra.
 */
package com.rallanex.mansuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import eu.janmuller.android.simplecropimage.CropImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class CropTest {

	/**
	 * Compares only red, green and blue, each within 11 levels; alpha is never compared.
	 */
	private static boolean near(int expected, int actual) {
		return Math.abs(Color.red(expected) - Color.red(actual)) < 12 && Math.abs(Color.green(expected) - Color.green(actual)) < 12
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 12;
	}

	@Test
	public void cropKeepsTheMiddleAndRotateThenTurnsTheCroppedImage() throws Exception {
		Phone.MediaStoreProvider.install();
		LastActivity last = Phone.openEditor(1);
		Phone.pickFromGallery(last, Phone.twoColours(40, 40, Color.YELLOW, Color.BLUE));

		Phone.press(last, R.id.btnCrop);
		// Copied before the result arrives, because the editor may replace currentBitmap once the
		// crop comes back.
		Bitmap before = last.currentBitmap.copy(Bitmap.Config.ARGB_8888, false);
		IntentForResult crop = shadowOf(last).getNextStartedActivityForResult();
		assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
		// Request code 4 marks the crop request; receiveResult below routes the answer back
		// through that same intent.
		assertEquals(4, crop.requestCode);
		// setup() runs CropImage through create, start and resume, after which its shadow holds
		// the result code and data it set.
		ShadowActivity cropper = shadowOf(Robolectric.buildActivity(CropImage.class, crop.intent).setup().get());
		shadowOf(last).receiveResult(crop.intent, cropper.getResultCode(), cropper.getResultIntent());

		Bitmap shown = Phone.background(last, R.id.imgTra);
		int width = shown.getWidth(), height = shown.getHeight();
		// The crop keeps the middle 80%: if before is 40×40, the crop is 32×32 and its origin x0,
		// y0 is (4, 4).
		assertEquals(before.getWidth() * 8 / 10, width);
		assertEquals(before.getHeight() * 8 / 10, height);
		int x0 = before.getWidth() / 10, y0 = before.getHeight() / 10;
		// Samples the middle of the upper half, the middle of the lower half and a point near the
		// corner, each mapped back into before through the offset.
		for (int[] at : new int[][] { { width / 2, height / 4 }, { width / 2, height * 3 / 4 }, { 2, 2 } }) {
			assertTrue(near(before.getPixel(x0 + at[0], y0 + at[1]), shown.getPixel(at[0], at[1])));
		}
		// After a crop, the relBackImg layer is expected to show the bg2 drawable.
		assertTrue(Phone.background(last, R.id.relBackImg).sameAs(BitmapFactory.decodeResource(last.getResources(), R.drawable.bg2)));

		Phone.press(last, R.id.btnRotate);
		Bitmap turned = Phone.background(last, R.id.imgTra);
		// A quarter turn swaps the width and height of the cropped image.
		assertEquals(height, turned.getWidth());
		assertEquals(width, turned.getHeight());
	}
}
