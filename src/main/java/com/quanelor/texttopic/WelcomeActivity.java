/*
 * Splash screen that runs at launch. On first launch it stores default text settings, then copies
 * the saved settings and the screen size into GlobalParameters. It sizes the logo and name images
 * to the screen, then fades in the name image. When the fade ends it opens FullScreenAdActivity
 * and closes itself.
 */
package com.quanelor.texttopic;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class WelcomeActivity extends Activity {

private ImageView mLogoIv;
	
	private ImageView mNameIv;
	
	private SharedPreferences mPerferences;
	
	private SharedPreferences.Editor mEditor;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		mPerferences = PreferenceManager.getDefaultSharedPreferences(this);
		// A SIZE of 0 means no settings were saved yet, since the stored default is 20; only then
		// are all seven defaults written.
		if (mPerferences.getInt("SIZE", 0) == 0) {
			mEditor = mPerferences.edit();
			mEditor.putString("FONT", "normal");
			mEditor.putInt("SIZE", 20);
			mEditor.putInt("COLOR", Color.BLACK);
			mEditor.putInt("BGCOLOR", Color.WHITE);
			mEditor.putInt("WORDSPERLINE", 20);
			mEditor.putInt("ROWSPACE", 5);
			mEditor.putInt("FILEFORMAT", 1);
			mEditor.commit();
		}
		// The fallback values repeat the first-run defaults, so GlobalParameters gets the same
		// values whether or not the write above ran.
		GlobalParameters.fontName = mPerferences.getString("FONT", "normal");
		GlobalParameters.size = mPerferences.getInt("SIZE", 20);
		GlobalParameters.textColor = mPerferences.getInt("COLOR", Color.BLACK);
		GlobalParameters.bgColor = mPerferences.getInt("BGCOLOR", Color.WHITE);
		GlobalParameters.wordsPerLine = mPerferences.getInt("WORDSPERLINE", 20);
		GlobalParameters.rowSpace = mPerferences.getInt("ROWSPACE", 5);
		GlobalParameters.fileFormat = mPerferences.getInt("FILEFORMAT", 1);
		mLogoIv = (ImageView)findViewById(R.id.logo);
		mNameIv = (ImageView)findViewById(R.id.app_name_pic);
		initUI();
		// Fades the name image from fully transparent to opaque over 2000 ms.
		Animation animation = new AlphaAnimation(0, 1);
		animation.setDuration(2000);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			// Runs after the fade, holds for 1500 ms, then opens the next screen and calls finish
			// so the back button does not return to the splash.
			@Override
			public void onAnimationEnd(Animation animation) {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent();
				intent.setClass(WelcomeActivity.this, FullScreenAdActivity.class);
				startActivity(intent);
				finish();
			}
			
		});
		mNameIv.startAnimation(animation);
	}
	
	private void initUI() {
		// get screen params
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		GlobalParameters.screenWidth = dm.widthPixels;
		GlobalParameters.screenHeight = dm.heightPixels;
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mLogoIv.getLayoutParams();
		// Sizes are scaled from a 320x480 reference layout. For example, on a 720x1280 screen the
		// logo is 720/320*280 = 630 wide, 1280/480*86 ≈ 229 high, with a 400 px top margin.
		params.width = (int)((double)GlobalParameters.screenWidth / 320 * 280);
		params.height = (int)((double)GlobalParameters.screenHeight / 480 * 86);
		params.setMargins( 0, (int)((double)GlobalParameters.screenHeight / 480 * 150), 0, 0);
		mLogoIv.setLayoutParams(params);
		
		params = (RelativeLayout.LayoutParams)mNameIv.getLayoutParams();
		params.width = (int)((double)GlobalParameters.screenWidth / 320 * 200);
		params.height = (int)((double)GlobalParameters.screenHeight / 480 * 36);
		mNameIv.setLayoutParams(params);
	}
}
