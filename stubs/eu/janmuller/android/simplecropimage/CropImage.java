/*
 * Crops and saves the picture as soon as the activity is created, with no screen shown, unlike the
 * library's CropImage, which lets the user drag the crop box.
 */
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the crop library's CropImage screen (the library is not served). It crops the
 * image at the "image-path" extra to its middle, a tenth off each side, or the largest middle
 * part of "aspectX":"aspectY" when both are set (0 means free), writes the result back to that
 * path as JPEG and returns RESULT_OK with "image-path". "scale" needs an output size, which
 * callers do not give, so it changes nothing.
 */
public class CropImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("image-path");
		int aspectX = getIntent().getIntExtra("aspectX", 0);
		int aspectY = getIntent().getIntExtra("aspectY", 0);

		Bitmap image = BitmapFactory.decodeFile(path);
		int width = image.getWidth() * 8 / 10;
		int height = image.getHeight() * 8 / 10;
		if (aspectX > 0 && aspectY > 0) {
			height = Math.min(height, width * aspectY / aspectX);
			width = height * aspectX / aspectY;
		}
		Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2, width, height);

		try (FileOutputStream out = new FileOutputStream(path)) {
			cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
			setResult(RESULT_OK, new Intent().putExtra("image-path", path));
		} catch (IOException e) {
			e.printStackTrace();
		}
		finish();
	}
}
