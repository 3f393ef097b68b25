/*
 * Frame-by-frame zoom. Each run sets the scale to startScale plus scaleDelta per elapsed
 * millisecond, capped at 300 ms, then recenters and applies the matrix. It reposts itself until
 * the time is up, then tells the view it has finished.
 */
package com.zenrenex.period.view;

final class ScaleAnimator implements Runnable
{
	ScaleAnimator(ScaleableImageView view, long startTime, float startScale,
			float scaleDeltaPerMs, float centerX, float centerY)
	{
		this.view = view;
		duration = 300F;
		this.startTime = startTime;
		this.startScale = startScale;
		scaleDelta = scaleDeltaPerMs;
		focusX = centerX;
		focusY = centerY;
	}
	
	final ScaleableImageView view;
	
	private final long startTime;
	private final float startScale;
	private final float scaleDelta;
	private final float focusX;
	private final float focusY;
	private final float duration;
	
	@Override
	public final void run()
	{
		// startTime must come from the same clock. Example: a start of 1.0 with 0.002 per ms ends
		// at 1.6 after 300 ms.
		long currentTimeMillis = System.currentTimeMillis();
		float currentMS = Math.min(duration, currentTimeMillis - startTime);
		float currentScale = startScale + scaleDelta * currentMS;    
		view.scaleTo(currentScale, focusX, focusY);
		view.centerImage();
		view.setImageMatrix(view.matrix);
		
		if(currentMS < duration)
		{
			view.post(this);
		}else
		{
			view.finishAnimator();
		}
	}
}
