/*
 * Draws a flag icon for one data point of a symptom histogram, picking one of three icons from the
 * low bits of the item's symptom code and centring it on the point it is given, shrunk to the
 * column width if needed.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zenrenex.period.DrawableIds;

public class HasSexHistogramView extends SymptomHistogramView {

	private Drawable drawableBit1 = getResources().getDrawable(
			DrawableIds.sexFlag1);
	private Drawable drawableBit2 = getResources().getDrawable(
			DrawableIds.sexFlag2);
	private Drawable drawableBit4 = getResources().getDrawable(
			DrawableIds.sexFlag4);

	public HasSexHistogramView(Context context) {
		this(context, null);
	}

	public HasSexHistogramView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HasSexHistogramView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected final void drawExtra(Canvas canvas, int index, float value,
			float x, float y) {
		Drawable drawable = null;
		if (value != TextDataSource.NONE) {
			int code = ((PeriodCountDataSource) adapter).getSymptomValue(index);
			// Bits are tested from the lowest up, so only the lowest set bit shows; a code of 6
			// draws drawableBit2, and a code with none of bits 1, 2 and 4 draws nothing.
			if ((code & 1) == 1) {
				drawable = drawableBit1;
			} else if ((code & 2) == 2) {
				drawable = drawableBit2;
			} else if ((code & 4) == 4) {
				drawable = drawableBit4;
			} else {
				return;
			}
			float w = drawable.getIntrinsicWidth();
			float h = drawable.getIntrinsicHeight();
			// scale down to fit the column, keeping the aspect ratio
			if (w > columnWidth) {
				// E.g. a 140 by 60 icon in a 70-pixel column becomes 70 by 30.
				h = (columnWidth / w) * h;
				w = columnWidth;
			}

			drawable.setBounds((int) (x - w / 2), (int) (y - h / 2),
					(int) (x + w / 2), (int) (y + h / 2));
			drawable.draw(canvas);
		}
	}

}
