/*
 * Supplies sixteen fixed colours to a grid. getCount is the table's length, getItem boxes the
 * colour at a position, the id is the position itself, and each cell is a plain View filled with
 * that colour.
 */
package com.quanelor.texttopic;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * The common colours of SimpleColorPickerDialog's grid. Each cell shows its colour, and
 * getItem(position) is that colour as an Integer.
 */
public class CustomAdapter extends BaseAdapter {
	/**
	 * Positions index this array directly, so reordering it changes which colour each grid
	 * position yields.
	 */
	private static final int[] COLORS = { Color.BLACK, Color.DKGRAY, Color.GRAY, Color.LTGRAY,
			Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN,
			Color.MAGENTA, 0xFFFF8800, 0xFF880000, 0xFF008800, 0xFF000088, 0xFF8800FF };

	private Context mContext;

	public CustomAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return COLORS.length;
	}

	@Override
	public Object getItem(int position) {
		return COLORS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView;
		// A recycled cell keeps its full-width, 40-pixel-high layout params, and only its colour
		// is reset.
		if (cell == null) {
			cell = new View(mContext);
			cell.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 40));
		}
		cell.setBackgroundColor(COLORS[position]);
		return cell;
	}
}
