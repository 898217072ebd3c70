/*
 * Checks how a photo reaches the editor, from the camera or from the gallery, and how rotate turns
 * it. It also checks that camera and gallery refuse once an effect has been chosen. Camera tests
 * mark storage as mounted, install the media store provider and register an activity that accepts
 * ACTION_IMAGE_CAPTURE. The test itself then writes the camera's output to the file the request
 * named and sends back the result.
 */
package com.rallanex.mansuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoInTest {

	/** Plays a phone with its storage mounted and a camera app, one that answers ACTION_IMAGE_CAPTURE. */
	private static void installCameraApp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Phone.MediaStoreProvider.install();
		ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packages.addActivityIfNotPresent(camera);
		// The DEFAULT category is needed because implicit intents passed to startActivity only
		// match filters that carry it.
		IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		packages.addIntentFilterForActivity(camera, filter);
	}

	@Test
	public void theCameraTakesAPhotoThatShowsBehindTheFrame() throws Exception {
		installCameraApp();
		LastActivity last = Phone.openEditor(0);

		Phone.press(last, R.id.btnCamera);
		IntentForResult capture = shadowOf(last).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		// Request code 2 marks the camera request.
		assertEquals(2, capture.requestCode);
		// The editor passes a file Uri in EXTRA_OUTPUT, and its path is where the camera app must
		// write.
		File photo = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The album is the public Pictures directory plus the app's name, as AlbumDirFactoryV8
		// builds it.
		assertEquals(new AlbumDirFactoryV8().getAlbumDir(last.getString(R.string.app_name)), photo.getParentFile());
		// The name is IMG_, eight digits, an underscore, six digits, an underscore, any text, and
		// then .jpg.
		assertTrue(photo.getName(), photo.getName().matches("IMG_\\d{8}_\\d{6}_.*\\.jpg"));

		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A 60×40 picture, yellow over blue, written as JPEG; JPEG is lossy, so the later
			// colour checks use margins.
			Phone.twoColours(60, 40, Color.YELLOW, Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		// No data Intent comes back; the photo is known only through the file named in
		// EXTRA_OUTPUT.
		shadowOf(last).receiveResult(capture.intent, Activity.RESULT_OK, null);

		Bitmap shown = Phone.background(last, R.id.relBackImg);
		assertEquals(60, shown.getWidth());
		assertEquals(40, shown.getHeight());
		// Yellow has blue 0 and blue has 255; row 5 lies in the top half and row 35 in the bottom
		// half.
		assertTrue(Color.blue(shown.getPixel(30, 5)) < 40 && Color.blue(shown.getPixel(30, 35)) > 215);
		// The frame is drawn by a FrameView added as the first child of imgTra.
		assertTrue(((ViewGroup) last.findViewById(R.id.imgTra)).getChildAt(0) instanceof FrameView);
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The last broadcast must be the scan request for the new photo.
		Intent scan = broadcasts.get(broadcasts.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(photo), scan.getData());
		// Deleted so that later runs start without this file.
		photo.delete();
	}

	@Test
	public void withoutACameraAppTheCameraButtonDoesNothing() {
		LastActivity last = Phone.openEditor(0);

		// Without a camera app the button is made unclickable, and even a forced click starts
		// nothing.
		assertFalse(last.findViewById(R.id.btnCamera).isClickable());
		Phone.press(last, R.id.btnCamera);
		assertNull(shadowOf(last).getNextStartedActivity());
	}

	@Test
	public void aGalleryPhotoShowsBehindTheFrame() throws Exception {
		LastActivity last = Phone.openEditor(2);
		Bitmap photo = Phone.twoColours(30, 50, Color.RED, Color.GREEN);

		IntentForResult pick = Phone.pickFromGallery(last, photo);

		// Request code 1 marks the gallery request, which is wrapped in a chooser titled "Choose
		// Image".
		assertEquals(1, pick.requestCode);
		assertEquals("Choose Image", pick.intent.getStringExtra(Intent.EXTRA_TITLE));
		Intent choice = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_PICK, choice.getAction());
		assertEquals("image/*", choice.getType());
		// sameAs compares size and pixels, so the editor must show the decoded PNG unchanged.
		assertTrue(Phone.background(last, R.id.relBackImg).sameAs(photo));
		assertTrue(((ViewGroup) last.findViewById(R.id.imgTra)).getChildAt(0) instanceof FrameView);

		Bitmap cloudPhoto = Phone.twoColours(40, 20, Color.BLUE, Color.YELLOW);
		// A cloud item has no path in DATA, so this passes only if the editor reads the photo
		// through the provider.
		Phone.pickFromGallery(last, cloudPhoto, true);
		assertTrue(Phone.background(last, R.id.relBackImg).sameAs(cloudPhoto));
	}

	@Test
	public void rotateTurnsThePhotoClockwise() throws Exception {
		LastActivity last = Phone.editorWithPhoto();

		Phone.press(last, R.id.btnRotate);

		Bitmap shown = Phone.background(last, R.id.relBackImg);
		// Turning 30×50 clockwise gives 50×30: red, which was on top, moves to the right side (x
		// 40) and green to the left (x 10).
		assertEquals(50, shown.getWidth());
		assertEquals(30, shown.getHeight());
		assertEquals(Color.RED, shown.getPixel(40, 15));
		assertEquals(Color.GREEN, shown.getPixel(10, 15));
	}

	@Test
	public void onceAnEffectIsChosenCameraAndGalleryRefuse() throws Exception {
		installCameraApp();
		LastActivity last = Phone.editorWithPhoto();
		Phone.press(last, R.id.btnHome);
		Dialog effects = ShadowDialog.getLatestDialog();
		// Choosing any effect, even option 0, is enough to make camera and gallery refuse.
		effects.findViewById(R.id.img_eff0).performClick();
		// Clears the starts made so far, such as the gallery pick, so the null checks below see
		// only what the two presses start.
		shadowOf(last).clearNextStartedActivities();

		for (int button : new int[] { R.id.btnCamera, R.id.btnGallery }) {
			ShadowToast.reset();
			Phone.press(last, button);
			assertEquals("Image is already select", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(last).getNextStartedActivity());
		}
	}
}
