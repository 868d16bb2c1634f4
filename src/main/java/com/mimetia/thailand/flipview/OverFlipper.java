package com.mimetia.thailand.flipview;

import android.graphics.Canvas;

/**
 * The {@link OverFlipper} will hold both the logic to be performed when
 * over flinging and the logic associated with the rendering of any overlay specific
 * this over fling mode.
 * 
 * @see OverFlipMode
 */
public interface OverFlipper {

	/**
	 * Will be called to calculate the actual over angle which as is suppose to
	 * be from 0 to {@link #getTotalOverFlip()} total over angle.
	 * <p>
	 * The returning value is the real over angle that should be implemented by
	 * the over flipper.
	 * 
	 * @param currentOverFlip
	 *            Current over angle of the view.
	 * @param overFlipDelta
	 *            The over angle delta that should be applied to the current
	 *            over angle
	 * @param totalOverFlip
	 *            The maximum total over angle.
	 * 
	 * @return The real effect that should be applied.
	 */
	float calculate(float currentOverFlip, float overFlipDelta,
			float totalOverFlip);

	/**
	 * Is called so the over flipper may extend the drawing of the view.
	 * 
	 * @param canvas
	 *            to draw on.
	 */
	boolean draw(Canvas canvas);

	/**
	 * @return the total over angle that is allowed for this over flipper
	 */
	float getTotalOverFlip();

	/**
	 * Called when the over flip has ended.
	 */
	void overFlipEnded();
}
