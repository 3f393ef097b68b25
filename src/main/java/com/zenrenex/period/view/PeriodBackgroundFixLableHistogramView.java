/*
 * Paints coloured background bands behind a chart, one per run of consecutive items sharing a
 * Period.Type, in the theme colour for that type, then lets FixLableHistogramView draw the chart
 * over them.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.zenrenex.period.data.Period;

import java.util.LinkedList;

public abstract class PeriodBackgroundFixLableHistogramView extends
		FixLableHistogramView {

	public PeriodBackgroundFixLableHistogramView(Context context) {
		this(context, null);
	}

	public PeriodBackgroundFixLableHistogramView(Context context,
			AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PeriodBackgroundFixLableHistogramView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		colors = new ThemeColors(context);
	}

	private ThemeColors colors;

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter != null) {
			// group consecutive columns of the same period type
			LinkedList<PeriodHistogramEntry> list = new LinkedList<PeriodHistogramEntry>();
			// E.g. types Period, Period, Safe, Ovulation, Ovulation become three entries, and the
			// increment below runs once for the Period run and once for the Ovulation run.
			for (int i = 0; i < count; i++) {
				Period.Type type = ((PeriodDataSource) adapter).getPeriodType(i);
				if (list.size() > 0) {
					PeriodHistogramEntry entry = list.getLast();
					if (entry.type == type) {
						entry.length++;
					} else {
						list.add(new PeriodHistogramEntry(this, type));
					}
				} else {
					list.add(new PeriodHistogramEntry(this, type));
				}
			}

			paint.setStyle(Paint.Style.FILL);

			// Bands start at leftMargin and each spans columnWidth per counted item, so a band
			// boundary falls where the type changes; a type not listed in the switch leaves a gap
			// of the same width.
			float offset = leftMargin;

			for (PeriodHistogramEntry entry : list) {
				switch (entry.type) {
				case Period:
					paint.setColor(colors.primaryColor);
					// Bands cover the plot height from below the top margin and padding down to
					// the bottom margin line.
					canvas.drawRect(offset, topMargin + topPadding,
							offset + columnWidth * entry.length,
							getHeight() - bottomMargin, paint);
					break;
				case Ovulation:
					paint.setColor(colors.tertiaryColor);
					canvas.drawRect(offset, topMargin + topPadding,
							offset + columnWidth * entry.length,
							getHeight() - bottomMargin, paint);
					break;
				case Safe:
					paint.setColor(colors.secondaryColor);
					canvas.drawRect(offset, topMargin + topPadding,
							offset + columnWidth * entry.length,
							getHeight() - bottomMargin, paint);
					break;
				case Unknow:
					paint.setColor(colors.neutralColor);
					canvas.drawRect(offset, topMargin + topPadding,
							offset + columnWidth * entry.length,
							getHeight() - bottomMargin, paint);
					break;
				default:
					break;
				}

				offset += columnWidth * entry.length;
			}
		}
		super.onDraw(canvas);
	}

}
