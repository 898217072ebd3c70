/*
 * Builds its layout in code rather than from XML: a single vertical LinearLayout that holds one
 * clickable ImageView for each frame, each one wired to start the editor.
 */
package com.rallanex.mansuit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The launcher and frame chooser: it shows each frame of AppData.frameIds, and a tap on frame i
 * opens LastActivity with the int extra "im" = i.
 */
public class SecondPage extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout frames = new LinearLayout(this);
		frames.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < AppData.frameIds.length; i++) {
			// The listener needs its own final copy of the loop index so that each click carries
			// the position of its own frame.
			final int frameIndex = i;
			ImageView frame = new ImageView(this);
			frame.setImageResource(AppData.frameIds[i]);
			frame.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent(SecondPage.this, LastActivity.class);
					intent.putExtra("im", frameIndex);
					startActivity(intent);
				}
			});
			// A height of 0 with weight 1 gives every frame an equal share of the screen height.
			frames.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		}
		// The LinearLayout is the only child of the content root, which Phone.start relies on to
		// find the frames by position.
		setContentView(frames);
	}
}
