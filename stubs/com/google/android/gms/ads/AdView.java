package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner view, with no network: a plain View that layouts hold. A load
 * completes at once and tells the listener onAdLoaded().
 */
public class AdView extends View {

	private AdListener listener;
	public boolean paused, destroyed;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (listener != null) {
			listener.onAdLoaded();
		}
	}

	public void resume() {
		paused = false;
	}

	/**
	 * Only sets a flag; the SDK's pause also pauses the ad's own work, which this class does not.
	 */
	public void pause() {
		paused = true;
	}

	public void destroy() {
		destroyed = true;
	}
}
