/*
 * Text view that applies the application's font and can draw an outline. Attributes read once at
 * construction set the typeface, stroke width and stroke colour. When a width is set, onDraw
 * paints the text twice, stroked and then filled.
 */
package raft.jumpy.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import raft.jumpy.android.Jumpy;
import raft.jumpy.android.StyleableAttrs;

public class FontTextView extends TextView {

	private float strokeWidth;
	private int strokeColor;

	/**
	 * Reads no attributes, so the stroke width stays 0 and no outline is drawn.
	 */
	public FontTextView(Context context) {
		super(context);
	}
	
	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}
	
	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		applyAttributes(context, attrs);
	}
	
	private void applyAttributes(Context context, AttributeSet attrs) {
		TypedArray array = getContext().obtainStyledAttributes(attrs, StyleableAttrs.fontTextViewAttrs);
		
		try {
			String font = array.getString(0);
			// Only an absent font or "default" is accepted; any other name throws, and the finally
			// block still recycles the array.
			if (font == null || "default".equals(font)) {
				// set the default font
				if (!isInEditMode())
					setTypeface(((Jumpy)context.getApplicationContext()).getFont());
			} else {
				throw new IllegalArgumentException("unknown font: " + font);
			}

			strokeWidth = array.getDimension(1, 0);
			// -999 marks an unset colour, and in that case onDraw strokes in the current text
			// colour.
			strokeColor = array.getColor(2, -999);
	
		} finally {
			array.recycle();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (strokeWidth > 0) {		
			Paint paint = getPaint();
			int previousColor = getCurrentTextColor();
			if (strokeColor != -999)
				setTextColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			paint.setStyle(Paint.Style.STROKE);
			// draw stroke
			super.onDraw(canvas);
			// restore text
			setTextColor(previousColor);
			paint.setStyle(Paint.Style.FILL);
		}
		// draw text
		super.onDraw(canvas);
	}
}
