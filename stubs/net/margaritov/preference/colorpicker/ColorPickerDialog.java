/*
 * Stand-in for the ColorPickerPreference library's ColorPickerDialog, which the registries here do
 * not serve. A small working picker: the initial colour beside the new one, a slider for each of
 * red, green and blue (and alpha, when that slider is visible), and OK, which hands the new colour
 * to the listener and closes the dialog.
 */
package net.margaritov.preference.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {

	public interface OnColorChangedListener {
		void onColorChanged(int color);
	}

	private final SeekBar[] mBars = new SeekBar[4]; // alpha, red, green, blue
	private final View mNewColorPanel;
	private OnColorChangedListener mListener;

	public ColorPickerDialog(Context context, int initialColor) {
		super(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout panels = new LinearLayout(context);
		View oldColorPanel = new View(context);
		oldColorPanel.setBackgroundColor(initialColor);
		mNewColorPanel = new View(context);
		mNewColorPanel.setBackgroundColor(initialColor);
		panels.addView(oldColorPanel, new LinearLayout.LayoutParams(0, 60, 1));
		panels.addView(mNewColorPanel, new LinearLayout.LayoutParams(0, 60, 1));
		root.addView(panels);

		int[] parts = { Color.alpha(initialColor), Color.red(initialColor),
				Color.green(initialColor), Color.blue(initialColor) };
		for (int i = 0; i < mBars.length; i++) {
			mBars[i] = new SeekBar(context);
			mBars[i].setMax(255);
			mBars[i].setProgress(parts[i]);
			mBars[i].setOnSeekBarChangeListener(this);
			root.addView(mBars[i]);
		}
		mBars[0].setVisibility(View.GONE);

		Button okBtn = new Button(context);
		okBtn.setText(android.R.string.ok);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onColorChanged(getColor());
				}
				dismiss();
			}
		});
		root.addView(okBtn);
		setContentView(root);
	}

	public void setAlphaSliderVisible(boolean visible) {
		mBars[0].setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		mListener = listener;
	}

	private int getColor() {
		return Color.argb(mBars[0].getProgress(), mBars[1].getProgress(),
				mBars[2].getProgress(), mBars[3].getProgress());
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		mNewColorPanel.setBackgroundColor(getColor());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
