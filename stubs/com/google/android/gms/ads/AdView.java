package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.s;
import unnamed.u;

/**
 * Stand-in for the ad SDK's banner view, with no network: a plain View that layouts hold. A load
 * completes at once and tells the listener a(); a(), b() and c() resume, pause and destroy it.
 */
public class AdView extends View {

	private s listener;
	public boolean paused, destroyed;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(s listener) {
		this.listener = listener;
	}

	public void a(u request) {
		if (listener != null) {
			listener.a();
		}
	}

	public void a() {
		paused = false;
	}

	public void b() {
		paused = true;
	}

	public void c() {
		destroyed = true;
	}
}
