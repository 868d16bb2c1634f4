package com.mimetia.thailand.flipview;

import android.graphics.Canvas;

/**
 * The page gives way past the end, less and less the further it is pulled, up to the total.
 */
public class RubberBandOverFlipper implements OverFlipper {

	static final float TOTAL_OVER_FLIP = 70;

	@Override
	public float calculate(float currentOverFlip, float overFlipDelta, float totalOverFlip) {
		if (overFlipDelta > 0)
			overFlipDelta *= 1 - currentOverFlip / totalOverFlip;
		return Math.max(0, Math.min(currentOverFlip + overFlipDelta, totalOverFlip));
	}

	@Override
	public boolean draw(Canvas canvas) {
		return false;
	}

	@Override
	public float getTotalOverFlip() {
		return TOTAL_OVER_FLIP;
	}

	@Override
	public void overFlipEnded() {
	}
}
