package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad listener: onAdLoaded() is told when an ad has loaded, onAdClosed()
 * when the user has closed it. Both do nothing here.
 */
public class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
