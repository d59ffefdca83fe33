/*
 * Shows one interstitial ad, then hands off to MainActivity. The listener is attached before the
 * load starts. When the ad arrives it is shown, and whether the load fails or the user closes the
 * ad, MainActivity is started and this screen finishes.
 */
package com.quanelor.texttopic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * This is an ad activity
 */
public class FullScreenAdActivity extends Activity {

	/** The interstitial ad. */
	private InterstitialAd interstitialAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullscreenad);

		
		// Create the interstitial
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		// Set before loadInterstitial runs in onCreate, so callbacks from that load reach it.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				showInterstitial();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Finishing right after starting MainActivity removes this screen from the back
				// stack, so Back does not return to it.
				Intent intent = new Intent();
				intent.setClass(FullScreenAdActivity.this, MainActivity.class);
				startActivity(intent);
				FullScreenAdActivity.this.finish();
			}
			
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				
				Intent intent = new Intent();
				intent.setClass(FullScreenAdActivity.this, MainActivity.class);
				startActivity(intent);
				FullScreenAdActivity.this.finish();
			}
		});

		// Load ads into Interstitials
		loadInterstitial();
	}

	/**
	 * Load interstitial
	 */
	public void loadInterstitial() {
		// Build a request and load the ad
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * Show interstitial
	 */
	public void showInterstitial() {
		// Show the ad if it's ready
		if (interstitialAd.isLoaded()) {
			// Guarded by isLoaded because the method is public and could be called before
			// onAdLoaded.
			interstitialAd.show();
		}
	}

	/**
	 * Gets a string error reason from an error code.
	 */
	private String getErrorReason(int errorCode) {
		// Codes not matched below give an empty string.
		String errorReason = "";
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errorReason = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errorReason = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errorReason = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errorReason = "No fill";
			break;
		}
		return errorReason;
	}
}
