/*
 * Checks what the editor shows when it is opened from the launcher, and that a large screen
 * selects a different layout.
 */
package com.rallanex.mansuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void tapOnTheSecondFrameOpensTheEditorWithIt() {
		LastActivity last = Phone.openEditor(1);

		// The index of the tapped frame arrives as the "im" extra and picks which frame drawable
		// imgTra shows.
		assertEquals(1, last.getIntent().getIntExtra("im", -1));
		assertTrue(Phone.background(last, R.id.imgTra).sameAs(BitmapFactory.decodeResource(last.getResources(), AppData.frameIds[1])));
		TextView title = (TextView) last.findViewById(R.id.txt);
		assertEquals(AppData.title, title.getText().toString());
		// The title uses a typeface other than the default one.
		assertNotEquals(Typeface.DEFAULT, title.getTypeface());
		assertEquals(View.VISIBLE, last.findViewById(R.id.adView1).getVisibility());
		// The editor also stores the frame's index in the default preferences under "position".
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(last).getInt("position", -1));
	}

	@Test
	@Config(qualifiers = "large")
	public void aLargeScreenOpensTheTabletLayout() {
		// Under the large qualifier, Robolectric loads layouts from the large resources, and there
		// the root of the editor is a FrameLayout.
		LastActivity last = Phone.openEditor(0);

		assertTrue(((ViewGroup) last.findViewById(android.R.id.content)).getChildAt(0) instanceof FrameLayout);
		assertEquals(View.VISIBLE, last.findViewById(R.id.adView1).getVisibility());
	}
}
