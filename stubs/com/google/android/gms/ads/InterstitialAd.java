package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's interstitial ad, with no network: a load completes at once, and
 * show() tells the listener onAdClosed(), as when the user closes the ad.
 */
public class InterstitialAd {

	private boolean loaded;
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	/** Sets the ad unit id, which a stand-in has no use for. */
	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * No ad unit id is needed here, whereas the SDK throws IllegalStateException when loadAd comes
	 * before setAdUnitId.
	 */
	public void loadAd(AdRequest request) {
		loaded = true;
		if (listener != null) {
			listener.onAdLoaded();
		}
	}

	/** Whether an ad is loaded and not shown yet. */
	public boolean isLoaded() {
		return loaded;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Shows the loaded ad; the user closes it at once. */
	public void show() {
		if (loaded) {
			loaded = false;
			if (listener != null) {
				listener.onAdClosed();
			}
		}
	}
}
