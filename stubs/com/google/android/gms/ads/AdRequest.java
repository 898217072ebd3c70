package com.google.android.gms.ads;

/** Stand-in for the ad SDK's ad request, made by AdRequest.Builder's build(). */
public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
