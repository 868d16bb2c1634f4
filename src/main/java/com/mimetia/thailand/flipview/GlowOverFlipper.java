package com.mimetia.thailand.flipview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.AnimationUtils;

/**
 * The page stays and a glow grows at the top or bottom edge of the view instead; it fades out
 * over FADE_DURATION once the over flip ends.
 */
public class GlowOverFlipper implements OverFlipper {

	static final long FADE_DURATION = 300;
	static final int GLOW_COLOR = 0xFF33B5E5;

	private final FlipView mFlipView;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mTopPull, mBottomPull;
	private long mReleaseTime = -1;

	public GlowOverFlipper(FlipView flipView) {
		mFlipView = flipView;
	}

	@Override
	public float calculate(float currentOverFlip, float overFlipDelta, float totalOverFlip) {
		float pull = overFlipDelta / totalOverFlip;
		if (mFlipView.isOverFlippingPrevious())
			mTopPull = Math.max(0, Math.min(mTopPull + pull, 1));
		else
			mBottomPull = Math.max(0, Math.min(mBottomPull + pull, 1));
		mReleaseTime = -1;
		return 0;
	}

	@Override
	public boolean draw(Canvas canvas) {
		float fade = 1;
		if (mReleaseTime >= 0)
			fade = 1 - (float) (AnimationUtils.currentAnimationTimeMillis() - mReleaseTime) / FADE_DURATION;
		if (fade <= 0) {
			mTopPull = mBottomPull = 0;
			mReleaseTime = -1;
		}
		if (mTopPull == 0 && mBottomPull == 0)
			return false;
		drawEdge(canvas, 0, mTopPull * fade);
		drawEdge(canvas, mFlipView.getHeight(), mBottomPull * fade);
		return true;
	}

	/** An oval of the glow colour across the edge at y, as high and as strong as the pull. */
	private void drawEdge(Canvas canvas, float y, float pull) {
		int width = mFlipView.getWidth();
		float height = mFlipView.getHeight() / 4f * pull;
		mPaint.setColor(GLOW_COLOR);
		mPaint.setAlpha((int) (160 * pull));
		canvas.drawOval(new RectF(-width / 4f, y - height, width * 5 / 4f, y + height), mPaint);
	}

	@Override
	public float getTotalOverFlip() {
		return FlipView.FLIP_DISTANCE_PER_PAGE;
	}

	@Override
	public void overFlipEnded() {
		mReleaseTime = AnimationUtils.currentAnimationTimeMillis();
	}
}
