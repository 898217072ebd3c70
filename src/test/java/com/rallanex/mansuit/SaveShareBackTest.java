/*
 * Covers saving the framed picture, sharing it, the back button's save prompt and the banner's
 * lifecycle. Each test counts as its own only the files that appear in the save folder after its
 * instance was created, so files already there are left alone, and it removes its own files
 * afterwards.
 */
package com.rallanex.mansuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaveShareBackTest {

	/**
	 * The folder where the editor's saves are expected; the trailing slash does not change the
	 * File.
	 */
	private static final File FOLDER = new File("/sdcard/Man Suite/");
	/**
	 * JUnit makes a new instance for every test, so this list is the folder as that test began.
	 */
	private final List<String> before = names();

	private static List<String> names() {
		String[] names = FOLDER.list();
		// File.list gives null when the folder does not exist yet, which counts as an empty
		// folder.
		return names == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(names));
	}

	/** The names of the files that the test wrote into the save folder. */
	private List<String> added() {
		List<String> now = names();
		// Compares names only, so a file overwritten under a name that already existed would not
		// show up here.
		now.removeAll(before);
		return now;
	}

	/** The one file that the test wrote into the save folder. */
	private File written() {
		List<String> now = added();
		assertEquals(1, now.size());
		// Saved names are Img, eight digits, an underscore, six digits, and .jpg.
		assertTrue(now.get(0), now.get(0).matches("Img\\d{8}_\\d{6}\\.jpg"));
		return new File(FOLDER, now.get(0));
	}

	@After
	public void removeWrittenFiles() {
		for (String name : added()) {
			new File(FOLDER, name).delete();
		}
	}

	/** The saved file holds the picture that was on screen: the photo within the blue frame. */
	private static void assertSavedScreen(LastActivity last, File file) {
		View screen = last.findViewById(R.id.relSave);
		Bitmap saved = BitmapFactory.decodeFile(file.getPath());
		// A saved image exactly the size of the relSave view shows that the capture is of that
		// view.
		assertEquals(screen.getWidth(), saved.getWidth());
		assertEquals(screen.getHeight(), saved.getHeight());
		// Half the width and a quarter of the height fall in the red upper half of the photo; the
		// margins allow for JPEG loss.
		int middle = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 4);
		assertTrue(Color.red(middle) > 240 && Color.green(middle) < 15);
		// (3,3) sits near the corner, where the frame covers the photo.
		int frame = saved.getPixel(3, 3);
		assertTrue(Color.blue(frame) > 170 && Color.red(frame) < 50);
	}

	@Test
	public void saveWritesTheScreenAndThenBackLeavesWithoutAsking() throws Exception {
		LastActivity last = Phone.editorWithPhoto();
		// Kept to show that saving replaces the interstitial with a new one.
		InterstitialAd interstitial = last.interstitialAd;

		Phone.press(last, R.id.btnSave);

		assertSavedScreen(last, written());
		assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
		assertNotSame(interstitial, last.interstitialAd);
		Phone.press(last, R.id.btn_back);
		// After a save, back asks nothing: it starts SecondPage and finishes the editor.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(SecondPage.class.getName(), shadowOf(last).getNextStartedActivity().getComponent().getClassName());
		assertTrue(last.isFinishing());
	}

	@Test
	public void shareSavesTheImageAndSendsThatFile() throws Exception {
		LastActivity last = Phone.editorWithPhoto();

		Phone.press(last, R.id.btnShare);

		Intent chooser = shadowOf(last).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share Image", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		File file = written();
		assertEquals(file.getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertSavedScreen(last, file);
	}

	@Test
	public void backAsksToSaveAndYesSavesWhileNoReturnsToTheFrames() throws Exception {
		LastActivity last = Phone.editorWithPhoto();
		Phone.press(last, R.id.btn_back);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to Save ?", shadowOf(ask).getTitle().toString());
		// Yes saves the screen and finishes; the looper is drained so the save has completed
		// before the file is read.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertSavedScreen(last, written());
		assertTrue(last.isFinishing());

		LastActivity other = Phone.editorWithPhoto();
		// The system back key brings up the same save prompt.
		other.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent frames = shadowOf(other).getNextStartedActivity();
		assertEquals(SecondPage.class.getName(), frames.getComponent().getClassName());
		// CLEAR_TOP returns to the SecondPage already in the task instead of stacking a new one.
		assertTrue((frames.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(other.isFinishing());
	}

	@Test
	public void theBannerFollowsTheEditorsLife() {
		// start keeps the controller, so the test can drive pause, resume and destroy on the
		// editor.
		ActivityController<LastActivity> editor = Phone.start(0);
		AdView banner = (AdView) editor.get().findViewById(R.id.adView1);

		editor.pause();
		// The AdView here records pause, resume and destroy in public fields, which this test
		// reads.
		assertTrue(banner.paused);
		editor.resume();
		assertFalse(banner.paused);
		editor.pause().stop().destroy();
		assertTrue(banner.destroyed);
	}
}
