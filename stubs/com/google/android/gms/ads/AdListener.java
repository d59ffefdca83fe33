/*
 * Stand-in for the ad service's AdListener (com.google.android.gms.ads): the callbacks an ad
 * reports to. Each does nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
