/*
 * A view that paints one frame bitmap over its whole bounds, so views behind it show through the
 * frame's transparent photo area.
 */
package com.rallanex.mansuit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/** Draws the frame bitmap scaled to the view's whole size, over the photo behind it. */
public class FrameView extends View {

	private final Bitmap frame;

	public FrameView(Context context, Bitmap frame) {
		super(context);
		this.frame = frame;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A null source rect takes the whole bitmap, and it is stretched to the view's size
		// without keeping its aspect ratio.
		canvas.drawBitmap(frame, null, new Rect(0, 0, getWidth(), getHeight()), null);
	}
}
