/*
 * A color picker dialog: a grid of colors plus a default button and a confirm button. Tapping a
 * grid cell makes that color the confirm button's background, and pressing either button passes
 * its color to the listener and closes the dialog. mConfirmColor is the state shared by the grid
 * handler and the confirm handler.
 */
package com.quanelor.texttopic;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

public class SimpleColorPickerDialog extends Dialog {

	private GridView mGV;
	private Button mDefaultBtn;
	private Button mConfirmBtn;
	private int mDefaultColor;
	/**
	 * Starts as the constructor's confirmColor and is replaced on each grid tap; the confirm
	 * button reports whatever value it holds when clicked.
	 */
	private int mConfirmColor;
	private OnBtnBgChangedListener mListener;
	private CustomAdapter mAdapter;
	
	
	/*
	 * notified with the color chosen by the confirm or default button
	 */
	public static interface OnBtnBgChangedListener {
		public void colorChanged(int color);
	}
	
	/**
	 * Only this constructor sets the colors and listener that onCreate and the button handlers
	 * read.
	 */
	public SimpleColorPickerDialog(Context context, int defaultColor, int confirmColor, OnBtnBgChangedListener listener) {
		super(context);
		mDefaultColor = defaultColor;
		mConfirmColor = confirmColor;
		mListener = listener;
	}
	
	public SimpleColorPickerDialog(Context context, int theme) {
		super(context, theme);
	}

	public SimpleColorPickerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_color_picker_dialog);
		mGV = (GridView)findViewById(R.id.simple_colorpicker_dlg_gridview);
		mConfirmBtn = (Button)findViewById(R.id.simple_colorpicker_dlg_conform_btn);
		mDefaultBtn = (Button)findViewById(R.id.simple_colorpicker_dlg_default_btn);
		mConfirmBtn.setOnClickListener(new ConfirmBtnOnClickListenerImpl());
		mDefaultBtn.setOnClickListener(new DefaultBtnOnClickListenerImpl());
		mDefaultBtn.setBackgroundColor(mDefaultColor);
		mConfirmBtn.setBackgroundColor(mConfirmColor);
		// Button text keeps its layout color unless the background is exactly black, in which case
		// it turns white so the label stays readable.
		if (mDefaultColor == Color.BLACK) {
			mDefaultBtn.setTextColor(Color.WHITE);
		}
		if (mConfirmColor == Color.BLACK) {
			mConfirmBtn.setTextColor(Color.WHITE);
		}
		mAdapter = new CustomAdapter(getContext());
		mGV.setAdapter(mAdapter);
		mGV.setOnItemClickListener(new GVOnItemClickListenerImpl());
		setTitle(R.string.choose_color_dialog_name);
	}
	
	/*
	 * set the confirm_btn's backgroud color
	 */
	class GVOnItemClickListenerImpl implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The adapter item at the tapped position is cast to Integer and unboxed as the color
			// int.
			mConfirmColor = (Integer)mAdapter.getItem(position);
			mConfirmBtn.setBackgroundColor(mConfirmColor);
			// Unlike onCreate, this also resets the text to black for any non-black color, because
			// an earlier black pick may have left it white.
			if (mConfirmColor == Color.BLACK) {
				mConfirmBtn.setTextColor(Color.WHITE);
			} else {
				mConfirmBtn.setTextColor(Color.BLACK);
			}
		}
		
	}
	
	class ConfirmBtnOnClickListenerImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Reports the last grid pick, or the initial confirmColor if no cell was tapped.
			mListener.colorChanged(mConfirmColor);
			dismiss();
		}
		
	}
	
	class DefaultBtnOnClickListenerImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Reports the constructor's defaultColor whatever was picked in the grid.
			mListener.colorChanged(mDefaultColor);
			dismiss();
		}
		
	}
}
