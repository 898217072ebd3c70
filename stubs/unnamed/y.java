package unnamed;

import android.content.Context;

/**
 * Stand-in for the ad SDK's interstitial ad (obfuscated name y), with no network: a load
 * completes at once, and b(), the show, tells the listener c(), as when the user closes the ad.
 */
public class y {

	private boolean loaded;
	private s listener;

	public y(Context context) {
	}

	/** Sets the ad unit id, which a stand-in has no use for. */
	public void a(String adUnitId) {
	}

	/** Loads the ad. */
	public void a(u request) {
		loaded = true;
		if (listener != null) {
			listener.a();
		}
	}

	/** Whether an ad is loaded and not shown yet. */
	public boolean a() {
		return loaded;
	}

	public void a(s listener) {
		this.listener = listener;
	}

	/** Shows the loaded ad; the user closes it at once. */
	public void b() {
		if (loaded) {
			loaded = false;
			if (listener != null) {
				listener.c();
			}
		}
	}
}
