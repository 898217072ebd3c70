/*
 * Test helpers that walk the app from its launcher and act as the gallery app and the media store,
 * so tests feed photos in through the same Intents and content Uris that the editor uses. A test
 * calls start or openEditor first, then pickFromGallery or press. Both of those drain the main
 * looper, so work the editor posts is done before they return. MediaStoreProvider keeps the
 * earlier media store provider in a static field that every one of its methods reads.
 */
package com.rallanex.mansuit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;

/** What the tests share: the app's start from its launcher, and the other apps that a phone has. */
class Phone {

	/** Starts the app at SecondPage, taps a frame there and opens LastActivity as that tap asks. */
	static ActivityController<LastActivity> start(int frame) {
		// setup() takes the activity through create, start and resume, so the frame views exist
		// and can be clicked.
		SecondPage page = Robolectric.buildActivity(SecondPage.class).setup().get();
		// The first child of the content root is the LinearLayout that SecondPage set, and its
		// children are the frames in AppData order.
		ViewGroup frames = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		frames.getChildAt(frame).performClick();
		// The editor is built from the Intent that the tap started, "im" extra included, so
		// LastActivity receives its frame as it would on a device.
		return Robolectric.buildActivity(LastActivity.class, shadowOf(page).getNextStartedActivity()).setup();
	}

	static LastActivity openEditor(int frame) {
		// Returns only the resumed activity; call start instead when a test must drive the
		// lifecycle.
		return start(frame).get();
	}

	/** Opens the editor on the second frame with a photo from the gallery, red over green, 30×50. */
	static LastActivity editorWithPhoto() throws IOException {
		LastActivity last = openEditor(1);
		pickFromGallery(last, twoColours(30, 50, Color.RED, Color.GREEN));
		return last;
	}

	/** Presses a button of the editor and lets the main thread run what it posted. */
	static void press(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Without this idle, runnables that the click posted to the main looper would not have run
		// when the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The picture that a view shows as its background. */
	static Bitmap background(Activity activity, int id) {
		// Fails with ClassCastException when the background is not a BitmapDrawable, and with
		// NullPointerException when there is none.
		return ((BitmapDrawable) activity.findViewById(id).getBackground()).getBitmap();
	}

	/** A picture of two colours, the first one over the top half. */
	static Bitmap twoColours(int width, int height, int top, int bottom) {
		Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The bottom colour fills everything first; the rectangle then covers rows 0 to height/2 -
		// 1, for example 25 of 50 rows.
		picture.eraseColor(bottom);
		Paint paint = new Paint();
		paint.setColor(top);
		new Canvas(picture).drawRect(0, 0, width, height / 2, paint);
		return picture;
	}

	static IntentForResult pickFromGallery(LastActivity last, Bitmap photo) throws IOException {
		return pickFromGallery(last, photo, false);
	}

	/**
	 * Plays the gallery: the user picks a PNG of the photo, which the gallery's provider names;
	 * a cloud item has no path in its DATA column, and only the provider opens it.
	 */
	static IntentForResult pickFromGallery(LastActivity last, Bitmap photo, boolean cloud) throws IOException {
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		// A real temporary file holds the photo, because Gallery both reports and opens items by
		// the Uri's path.
		File file = File.createTempFile("photo", ".png");
		file.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless whatever the quality argument, so the decoded picture can match the
			// source pixel for pixel, as the sameAs checks require.
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		press(last, R.id.btnGallery);
		IntentForResult chooser = shadowOf(last).getNextStartedActivityForResult();
		// The returned Uri carries the file path after the authority, and ?cloud is appended for
		// an item that has no local path.
		shadowOf(last).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery" + file.getPath() + (cloud ? "?cloud" : ""))));
		// Drains whatever the editor posted while handling the result.
		shadowOf(Looper.getMainLooper()).idle();
		return chooser;
	}

	/** A gallery's provider: the DATA column of content://gallery/path is that path, or empty for a cloud item. */
	public static class Gallery extends ContentProvider {

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// Answers one row whatever the query asks, with the single value in the first column,
			// so the caller must project exactly one column or addRow throws; a cloud item gives
			// null.
			cursor.addRow(new Object[] { uri.getQueryParameter("cloud") == null ? uri.getPath() : null });
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Opens the file named by the Uri's path read-only, whatever mode is asked, which is
			// how a cloud item can still be read.
			return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public String getType(Uri uri) {
			// Every item reports the PNG type.
			return "image/png";
		}

		/**
		 * Writes are not supported: insert returns null, and delete and update report 0 rows.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * The phone's media store: it keeps what is inserted, through the store that Robolectric
	 * had, and answers the scan that a camera request with a file Uri asks for with that file.
	 */
	public static class MediaStoreProvider extends ContentProvider {

		/**
		 * The provider that answered the media store before install ran; install must run first,
		 * since every delegating method below reads this field.
		 */
		static ContentProvider store;

		static void install() {
			// Looked up before the registration is replaced, so the earlier store is kept and not
			// this class.
			store = ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// From here on, resolver calls to the media store authority reach this class.
			Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Only the "scan_file" call is answered here; every other call goes to the kept store.
			if (!"scan_file".equals(method)) {
				return store.call(method, arg, extras);
			}
			Bundle scanned = new Bundle();
			// arg is taken as the file path, and the answer holds it as a file Uri under
			// EXTRA_STREAM.
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return scanned;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return store.query(uri, projection, selection, args, order);
		}

		@Override
		public String getType(Uri uri) {
			return store.getType(uri);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return store.insert(uri, values);
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return store.delete(uri, selection, args);
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return store.update(uri, values, selection, args);
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return store.openFile(uri, mode);
		}
	}
}
