/*
 * Image view that can show a RemoteImageDrawable as its image or its background. Setting either
 * one registers this view as the drawable's listener. When the drawable reports loaded or failed,
 * the view re-sets whichever slot still holds it so the new content is picked up.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class URLImageView extends ImageView implements DrawableListener
{

	public URLImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public URLImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public URLImageView(Context context)
	{
		super(context);
	}

	@Override
	public void onLoaded(RemoteImageDrawable drawable)
	{
		Drawable current = this.getDrawable();
		// An identity check: a drawable no longer held in either slot is ignored.
		if (current == drawable)
		{
			// Clearing first matters because ImageView ignores setting the same drawable again, so
			// its size would not be refreshed.
			setImageDrawable(null);
			setImageDrawable(drawable);
		}
		else if (this.getBackground() == drawable)
		{
			setBackgroundDrawable(null);
			setBackgroundDrawable(drawable);
		}
	}

	@Override
	public void onFailed(RemoteImageDrawable drawable)
	{
		Drawable current = this.getDrawable();
		if (current == drawable)
		{
			setImageDrawable(null);
			setImageDrawable(drawable);
		}
		else if (this.getBackground() == drawable)
		{
			setBackgroundDrawable(null);
			setBackgroundDrawable(drawable);
		}
	}

	@Override
	public void setBackgroundDrawable(Drawable drawable)
	{
		super.setBackgroundDrawable(drawable);
		// Only remote drawables get the listener. Other drawables are set as usual.
		if (drawable instanceof RemoteImageDrawable)
		{
			RemoteImageDrawable remoteImageDrawable = (RemoteImageDrawable) drawable;
			remoteImageDrawable.setListener(this);
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable)
	{
		super.setImageDrawable(drawable);
		if (drawable instanceof RemoteImageDrawable)
		{
			RemoteImageDrawable remoteImageDrawable = (RemoteImageDrawable) drawable;
			remoteImageDrawable.setListener(this);
		}
	}
}
