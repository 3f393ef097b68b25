package com.zenrenex.period.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import com.zenrenex.period.ColorRes;

/**
 * Period-type colours: primary for period days, secondary for safe days, tertiary for ovulation
 * days and neutral for unknown days.
 */
public final class ThemeColors
{
	public int neutralColor;
	public int primaryColor;
	public int secondaryColor;
	public int tertiaryColor;

	public ThemeColors(Context context)
	{

		this.primaryColor = Color.rgb(0xf3, 0x63, 0);
		this.secondaryColor = Color.rgb(0xb8, 0xd0, 0);
		this.tertiaryColor = Color.rgb(0xf7, 0xeb, 0);
		this.neutralColor = Color.LTGRAY;
		// The resource colors replace the literals above; a missing resource throws
		// Resources.NotFoundException.
		Resources res = context.getResources();
		this.primaryColor = res.getColor(ColorRes.primary);
		this.secondaryColor = res.getColor(ColorRes.secondary);
		this.tertiaryColor = res.getColor(ColorRes.tertiary);
		this.neutralColor = res.getColor(ColorRes.neutral);
	}
}
