/*
 * Mutable holder for one laid-out text row: its bounding Rect, the index where its text starts and
 * its word count. The constructor takes words before start.
 */
package com.quanelor.texttopic;

import android.graphics.Rect;

public class TextRowInfo {
	private Rect rect;
	private int start;
	private int words;
	
	public TextRowInfo(Rect rect, int words, int start) {
		this.rect = rect;
		this.words = words;
		this.start = start;
	}
	
	public Rect getRect() {
		return rect;
	}
	
	public int getStart() {
		return start;
	}
	
	public int getWords() {
		return words;
	}
	
	public void setRect(Rect rect) {
		this.rect = rect;
	}
	
	public void setStart(int start) {
		this.start = start;
	}
	
	public void setWords(int words) {
		this.words = words;
	}
}
