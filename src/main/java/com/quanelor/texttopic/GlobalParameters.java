package com.quanelor.texttopic;

import android.graphics.Bitmap;

/**
 * store global parameters
 */
public class GlobalParameters {
	static int screenWidth;	// screen width
	static int screenHeight;// screen height
	static String fontName; // font name
	static int size;		// font size
	static int textColor;	// font color
	static int bgColor;		// background color
	/**
	 * Shared between activities; ImageDetailActivity recycles it in onDestroy.
	 */
	static Bitmap bitmap;	// bitmap
	static int rowSpace;	// row space
	/**
	 * Per SaveWork, 1 means PNG, 2 means JPEG, and any other value means PNG.
	 */
	static int fileFormat;	// file format
	static int wordsPerLine;// words per line
}
