/*
 * Computes scroll positions over time for two motions. startScroll gives a fixed 250 ms eased
 * scroll along x, and fling gives a decelerating two-axis motion whose duration and distance come
 * from the start speed. Either call resets the start time and the target; the caller then polls
 * computeScrollOffset each frame and reads getCurrX and getCurrY. A static spline table, built
 * once by bisection, shapes the fling. A fling that starts while another is still running in the
 * same direction adds the remaining speed.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.util.FloatMath;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public final class FlingScroller
{
	/**
	 * The public constructor chains through the byte and char overloads to the one that sets the
	 * state.
	 */
	public FlingScroller(Context context)
	{
		this(context, (byte) 0);
	}
	
	private FlingScroller(Context context, byte marker)
	{
		this(context, (char) 0);
	}
	
	private FlingScroller(Context context, char marker)
	{
		finished = true;
		interpolator = null;
		// Pixels per inch come from the display density, and deceleration is the system scroll
		// friction scaled by a fixed factor and that density.
		ppi = context.getResources().getDisplayMetrics().density * 160F;
		deceleration = ViewConfiguration.getScrollFriction() * (386.0878F * ppi);
		flywheelEnabled = true;
	}
    
    /**
     * Easing curve for startScroll. The input in 0 to 1 is stretched by splineScale, follows x - 1
     * + e^-x below 1 and an exponential approach above it, and splineNormalization makes an input
     * of 1 map to 1.
     */
    private static float viscousFluid(float x)
    {
        x *= splineScale;
        if(x < 1.0F)
        {
            x -= 1.0F - (float)Math.exp(-x);
        } else
        {
            x = 0.36787945F + (1.0F - (float)Math.exp(1.0F - x)) * 0.63212055F;
        }
        return x * splineNormalization;
    }
	
	public final int getCurrX()
	{
		return currX;
	}
	
	public final int getCurrY()
	{
		return currY;
	}
	
	/**
	 * Returns false once finished. Otherwise it updates currX and currY and returns true,
	 * including on the call that reaches the end. Example for startScroll with dx 100 at 125 of
	 * 250 ms: x is 0.5, viscousFluid gives about 0.97, so currX is startX plus 97.
	 */
	public final boolean computeScrollOffset()
	{
		if(finished)
		{
			return false;
		}
		
		int timePassed = (int)(AnimationUtils.currentAnimationTimeMillis() - startTime);
		if(timePassed < duration)
		{
			switch(mode)
			{
			case 0:
				float x = (float)timePassed * durationReciprocal;
				if(interpolator == null)
				{
					x = viscousFluid(x);
				} else
				{
					x = interpolator.getInterpolation(x);
				}
				currX = startX + Math.round(x * distanceX);
				currY = startY + Math.round(x * distanceY);
				break;
				
			// Fling mode. The time fraction picks table slot index and interpolates linearly
			// toward index + 1. Because timePassed is below duration the fraction is below 1, so
			// index is at most 99 and index + 1 stays in range. Example: a fraction of 0.257 gives
			// index 25, blended 70% of the way toward slot 26.
			case 1:
				float x1 = (float)timePassed / duration;
				int index = (int)(100F * x1);
				float y = (float)index / 100F;
				float y1 = (float)(index + 1) / 100F;
				float p = splinePositions[index];
				float p1 = splinePositions[index + 1];
				x1 = p + (x1 - y) / (y1 - y) * (p1 - p);
				// Results are clamped to the bounds passed to fling, and reaching both targets
				// ends the fling before its duration.
				currX = startX + Math.round(x1 * (float)(finalX - startX));
				currX = Math.min(currX, maxX);
				currX = Math.max(currX, minX);
				currY = startY + Math.round(x1 * (float)(finalY - startY));
				currY = Math.min(currY, maxY);
				currY = Math.max(currY, minY);
				if(currX == finalX && currY == finalY)
				{
					finished = true;
				}
				break;
			}
		} else
		{
			// Once the duration has passed, the position jumps straight to the target.
			currX = finalX;
			currY = finalY;
			finished = true;
		}
		return true;
	}
	
	/**
	 * Only x moves, and y with its target is set to 0.
	 */
	public final void startScroll(int startX, int dx)
	{
		mode = 0;
		finished = false;
		duration = 250;
		startTime = AnimationUtils.currentAnimationTimeMillis();
		this.startX = startX;
		startY = 0;
		finalX = startX + dx;
		finalY = 0;
		distanceX = dx;
		distanceY = 0.0F;
		durationReciprocal = 1.0F / (float)duration;
	}

	public final void fling(int startX, int startY, int velocityX,
			int velocityY, int minX, int minY, int maxY)
	{
		// carry over the velocity of a still running fling in the same direction
		if(flywheelEnabled && !finished)
		{
			// Speed left in the running fling is its start speed minus deceleration times the
			// elapsed milliseconds over 2000. That speed is then projected onto the unit direction
			// of the running fling.
			float deltaTime = currVelocity - deceleration * (int)( AnimationUtils.currentAnimationTimeMillis() - startTime) / 2000F;
			float originX = finalX - this.startX;
			float originY = finalY - this.startY;
			float dist = FloatMath.sqrt(originX * originX + originY * originY);
			originX /= dist;
			originY /= dist;
			originX *= deltaTime;
			originY *= deltaTime;
			
			// The leftover is added only when both axes point the same way as the running fling;
			// otherwise the new velocity stands alone.
			if(Math.signum(velocityX) == Math.signum(originX) && Math.signum(velocityY) == Math.signum(originY))
			{
				velocityX = (int)(velocityX + originX);
				velocityY = (int)(velocityY + originY);	
			}
		} 
		
		mode = 1;
		finished = false;
		float velocity = FloatMath.sqrt(velocityX * velocityX + velocityY * velocityY);
		currVelocity = velocity;
		// Example with a speed of 2000: log(0.4 × 2000 / 800) is 0, so duration is 1000 ms and
		// totalDistance is 800 pixels, split by direction. A speed of 0 gives a log of negative
		// infinity, so both values become 0 and the next computeScrollOffset jumps to the target.
		double timeLeft = Math.log(START_TENSION * velocity / ALPHA);
		duration = (int)(1000D * Math.exp(timeLeft / (DECELERATION_RATE - 1.0D)));
		startTime = AnimationUtils.currentAnimationTimeMillis();
		this.startX = startX;
		this.startY = startY;
		// Zero speed would divide by zero, so the direction defaults to 1 on both axes; with zero
		// distance this has no effect.
		float normalizedX = velocity == 0.0F ? 1.0F : (float)velocityX / velocity;
		float normalizedY = velocity == 0.0F ? 1.0F : (float)velocityY / velocity;
		int totalDistance = (int)(ALPHA * Math.exp(DECELERATION_RATE / (DECELERATION_RATE - 1.0D) * timeLeft));
		this.minX = minX;
		// The upper x bound is fixed at 0, so finalX ends between minX and 0, while y uses both
		// bounds given.
		this.maxX = 0;
		this.minY = minY;
		this.maxY = maxY;
		finalX = startX + Math.round(normalizedX * totalDistance);
		finalX = Math.min(finalX, this.maxX);
		finalX = Math.max(finalX, this.minX);
		finalY = startY + Math.round(normalizedY * totalDistance);
		finalY = Math.min(finalY, this.maxY);
		finalY = Math.max(finalY, this.minY);
	}

	
	private int startX;
	private int startY;
	private int finalX;
	private int finalY;
	private int minX;
	private int maxX;
	private int minY;
	private int maxY;
	private int currX;
	private int currY;
	private long startTime;
	private int duration;
	private float durationReciprocal;
	private float distanceX;
	private float distanceY;
	private boolean finished;
	private Interpolator interpolator;
	private int mode;
	private final float ppi;
	private float deceleration;
	private float currVelocity;
	private boolean flywheelEnabled;
	
	/**
	 * DECELERATION_RATE sets how duration and distance grow with speed, and START_TENSION and
	 * END_TENSION shape the spline.
	 */
	private static final float DECELERATION_RATE = (float)(Math.log(0.75D) / Math.log(0.90000000000000002D));
	private static final float ALPHA = 800F;
	private static final float START_TENSION = 0.4F;
	private static float END_TENSION = 1.0F - START_TENSION;
	/**
	 * Positions sampled at the time fractions 0, 0.01, up to 1.
	 */
	private static final float splinePositions[] = new float[101];
    private static float splineScale;
    private static float splineNormalization;
	
	
	
	
	 // precompute the fling spline positions by bisection
	 static
	    {
	        // x_min is not reset between samples. Alpha rises with i, so each solution lies at or
	        // above the previous one and the search can start there.
	        float x_min = 0.0F;
	        for(int i = 0; i <= 100; i++)
	        {
	            float alpha = (float)i / 100F;
	            float x_max = 1.0F;
	            float x;
	            float tx;
	            float coef;
	            for(;;)
	            {
	                x = x_min + (x_max - x_min) / 2.0F;
	                coef = 3F * x * (1.0F - x);
	                tx = x * x * x + coef * ((1.0F - x) * START_TENSION + x * END_TENSION);
	                // Bisection stops once the curve is within 0.00001 of alpha, and the last coef
	                // and x then give the stored position.
	                if((double)Math.abs(tx - alpha) >= 1.0000000000000001E-05D)
	                {
	                    if(tx > alpha)
	                    {
	                        x_max = x;
	                    } else
	                    {
	                        x_min = x;
	                    }
	                } else
	                {
	                    break;
	                }
	            }

	            splinePositions[i] = coef + x * x * x;
	        }

	        // The last slot is pinned to exactly 1 so that a complete fling reaches its target.
	        splinePositions[100] = 1.0F;
	        splineScale = 8F;
	        // Normalization must be 1 while viscousFluid(1) runs, because that call multiplies its
	        // result by it.
	        splineNormalization = 1.0F;
	        splineNormalization = 1.0F / viscousFluid(1.0F);
	    }
}
