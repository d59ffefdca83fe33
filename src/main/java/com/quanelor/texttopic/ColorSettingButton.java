/*
 * Button that, after its normal drawing, paints a color swatch: a white outline rectangle inset 8
 * pixels from each edge, and a filled rectangle one pixel further in, using the color passed to
 * setFillPaint.
 */
package com.quanelor.texttopic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.Button;

/** Custom widget that draws a filled color swatch with a white border. */
public class ColorSettingButton extends Button{
	private Paint mPaintBorder = new Paint();
	private Paint mPaintFill;
	private Rect mRect;
	public ColorSettingButton(Context context) {
		this(context, null);
	}
	public ColorSettingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
	}
    public ColorSettingButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mPaintBorder.setColor(Color.WHITE);
        mPaintBorder.setStyle(Paint.Style.STROKE);
        
        mPaintFill = new Paint();
        mPaintFill.setStyle(Paint.Style.FILL);
        
        mRect = new Rect();
    }
    
    /**
     * Only changes the paint and does not invalidate the view, so the new color shows at the next
     * redraw.
     */
    public void setFillPaint(int color) {
    	mPaintFill.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // For a 100 by 60 view the outline runs from (8, 8) to (92, 52).
        mRect.set(8, 8, this.getWidth()-8, this.getHeight()-8);
        canvas.drawRect(mRect, mPaintBorder);
        
        mRect.set(9, 9, this.getWidth()-9, this.getHeight()-9);
        canvas.drawRect(mRect, mPaintFill);
    }
}
