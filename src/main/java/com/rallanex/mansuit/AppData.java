/*
 * Constants shared by the screens: the editor's title text, and the frame drawables that
 * SecondPage shows in order and refers to by their position in this array.
 */
package com.rallanex.mansuit;

/** The app's fixed data: the title that the editor shows, and the frames that the user picks from. */
public class AppData {

	public static final String title = "Put your photo behind a suit frame, then rotate, crop, add effects, save and share it.";

	/** Each frame is a PNG whose photo area is transparent. */
	public static final int[] frameIds = { R.drawable.frame1, R.drawable.frame2, R.drawable.frame3 };
}
