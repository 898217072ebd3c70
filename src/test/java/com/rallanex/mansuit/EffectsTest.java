/*
 * Tests the effects dialog that btnHome opens. Each option is clicked, and the effect reads
 * last.snapshot and replaces the image shown in imgTra. AsyncTasks run on the calling thread, and
 * the main looper is drained after each click, so results are in place before the assertions.
 */
package com.rallanex.mansuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

	/**
	 * Option i in these tests is the view img_eff{i}; the rows of expected in
	 * eachOptionGivesItsFormula follow this same order.
	 */
	private static final int[] OPTIONS = { R.id.img_eff0, R.id.img_eff1, R.id.img_eff2, R.id.img_eff3, R.id.img_eff4,
			R.id.img_eff5, R.id.img_eff6, R.id.img_eff7, R.id.img_eff8 };

	@Before
	public void runTasksAtOnce() {
		// Runs each AsyncTask body inline; the main looper idle that follows then delivers
		// whatever the task posted back.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static void choose(Dialog effects, int option) {
		effects.findViewById(OPTIONS[option]).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void anEffectFromTheDialogReplacesTheShownPhoto() throws Exception {
		LastActivity last = Phone.editorWithPhoto();

		Phone.press(last, R.id.btnHome);
		Dialog effects = ShadowDialog.getLatestDialog();
		// Read right after the dialog opens, so the inverted output can be checked against the
		// exact source pixels.
		Bitmap snapshot = last.snapshot;
		choose(effects, 2);

		// Choosing an option must also close the dialog.
		assertFalse(effects.isShowing());
		Bitmap shown = Phone.background(last, R.id.imgTra);
		assertEquals(snapshot.getWidth(), shown.getWidth());
		assertEquals(snapshot.getHeight(), shown.getHeight());
		// Samples every 7th pixel in both directions; option 2 inverts each channel, so red 255
		// becomes 0 and green 0 becomes 255.
		for (int x = 0; x < shown.getWidth(); x += 7) {
			for (int y = 0; y < shown.getHeight(); y += 7) {
				int p = snapshot.getPixel(x, y);
				assertEquals(Color.rgb(255 - Color.red(p), 255 - Color.green(p), 255 - Color.blue(p)), shown.getPixel(x, y));
			}
		}
	}

	/**
	 * Each option on a 3×3 picture: its middle pixel, and the pixel below it, which lies on the
	 * border that sharpening copies. The corner is half transparent.
	 */
	@Test
	public void eachOptionGivesItsFormula() throws Exception {
		int middle = Color.rgb(240, 100, 10), border = Color.rgb(100, 50, 200);
		// Each row holds the middle pixel's RGB followed by the border pixel's: invert turns 240
		// into 15, brightness +30 caps 240+30 at 255, and doubling red caps 2×240 at 255 while the
		// border's 100 becomes 200.
		int[][] expected = {
				{ 240, 100, 10, 100, 50, 200 }, // none
				{ 131, 131, 131, 82, 82, 82 }, // grayscale
				{ 15, 155, 245, 155, 205, 55 }, // invert
				{ 247, 152, 42, 152, 103, 223 }, // gamma 1.8
				{ 241, 99, 8, 99, 49, 200 }, // contrast 0.5
				{ 255, 130, 40, 130, 80, 230 }, // brightness +30
				{ 255, 233, 0, 100, 50, 200 }, // sharpen
				{ 255, 100, 10, 200, 50, 200 }, // red doubled
				{ 163, 146, 0, 155, 26, 173 }, // hue +30°
		};
		Bitmap picture = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
		picture.eraseColor(border);
		picture.setPixel(1, 1, middle);
		// The half-transparent corner checks alpha: every option keeps 128 except option 8, which
		// gives 255.
		picture.setPixel(0, 0, Color.argb(128, 100, 50, 200));
		LastActivity last = Phone.editorWithPhoto();

		for (int option = 0; option < OPTIONS.length; option++) {
			Phone.press(last, R.id.btnHome);
			// Set after the press, so every option starts from the same 3×3 picture and not from
			// the previous option's result.
			last.snapshot = picture;
			choose(ShadowDialog.getLatestDialog(), option);

			Bitmap shown = Phone.background(last, R.id.imgTra);
			int[] e = expected[option];
			assertEquals("option " + option, Color.rgb(e[0], e[1], e[2]), shown.getPixel(1, 1));
			// (1,2) lies on the bottom edge, where a 3×3 kernel cannot fit, which is why the
			// sharpen row keeps the border's input colour.
			assertEquals("option " + option, Color.rgb(e[3], e[4], e[5]), shown.getPixel(1, 2));
			assertEquals("option " + option, option == 8 ? 255 : 128, Color.alpha(shown.getPixel(0, 0)));
		}
	}

	@Test
	public void withoutAPhotoEffectsCropAndRotateDoNothing() {
		// Frame 0 opened, and no photo picked.
		LastActivity last = Phone.openEditor(0);

		// Effects and crop both refuse with the same toast while there is no photo.
		for (int button : new int[] { R.id.btnHome, R.id.btnCrop }) {
			ShadowToast.reset();
			Phone.press(last, button);
			assertEquals("Select image from gallery or camera", ShadowToast.getTextOfLatestToast());
		}
		// For rotate, the test only requires that no dialog and no activity start and that no
		// background is set.
		Phone.press(last, R.id.btnRotate);
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(last).getNextStartedActivity());
		// relBackImg gets a background only once a photo has been loaded.
		assertNull(last.findViewById(R.id.relBackImg).getBackground());
	}
}
