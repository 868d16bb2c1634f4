package com.mimetia.thailand.flipview;

import android.graphics.Canvas;
import android.widget.EdgeEffect;

/**
 * The page stays and an edge glow grows at the top or bottom of the view instead.
 */
public class GlowOverFlipper implements OverFlipper {

	private final FlipView mFlipView;
	private final EdgeEffect mTopEdge;
	private final EdgeEffect mBottomEdge;

	public GlowOverFlipper(FlipView flipView) {
		mFlipView = flipView;
		mTopEdge = new EdgeEffect(flipView.getContext());
		mBottomEdge = new EdgeEffect(flipView.getContext());
	}

	@Override
	public float calculate(float currentOverFlip, float overFlipDelta, float totalOverFlip) {
		EdgeEffect edge = mFlipView.isOverFlippingPrevious() ? mTopEdge : mBottomEdge;
		edge.onPull(overFlipDelta / totalOverFlip);
		return 0;
	}

	@Override
	public boolean draw(Canvas canvas) {
		int width = mFlipView.getWidth();
		int height = mFlipView.getHeight();
		boolean more = false;
		if (!mTopEdge.isFinished()) {
			mTopEdge.setSize(width, height);
			more = mTopEdge.draw(canvas);
		}
		if (!mBottomEdge.isFinished()) {
			canvas.save();
			canvas.rotate(180, width / 2f, height / 2f);
			mBottomEdge.setSize(width, height);
			more |= mBottomEdge.draw(canvas);
			canvas.restore();
		}
		return more;
	}

	@Override
	public float getTotalOverFlip() {
		return FlipView.FLIP_DISTANCE_PER_PAGE;
	}

	@Override
	public void overFlipEnded() {
		mTopEdge.onRelease();
		mBottomEdge.onRelease();
	}
}
