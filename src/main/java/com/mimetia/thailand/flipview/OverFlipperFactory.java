/*
 * Builds a new OverFlipper for a given OverFlipMode; only the GLOW flipper receives the FlipView.
 */
package com.mimetia.thailand.flipview;

/**
 * Creates the {@link OverFlipper} matching an {@link OverFlipMode}.
 */
public class OverFlipperFactory {

	static OverFlipper create(FlipView flipView, final OverFlipMode overFlipMode) {
		OverFlipper overFlipper = null;
		switch (overFlipMode) {
		case RUBBER_BAND:
			overFlipper = new RubberBandOverFlipper();
			break;
		case GLOW:
			overFlipper = new GlowOverFlipper(flipView);
			break;
		}

		return overFlipper;
	}

}
