package com.mimetia.thailand.curve;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A path of points for ObjectAnimator; PathEvaluator walks from one point to the next.
 */
public class AnimatorPath {

	ArrayList<PathPoint> mPoints = new ArrayList<PathPoint>();

	public void moveTo(float x, float y) {
		mPoints.add(new PathPoint(PathPoint.MOVE, x, y));
	}

	/**
	 * A cubic Bézier curve from the last point to (x, y) with control points (c0X, c0Y) and
	 * (c1X, c1Y).
	 */
	public void curveTo(float c0X, float c0Y, float c1X, float c1Y, float x, float y) {
		mPoints.add(new PathPoint(c0X, c0Y, c1X, c1Y, x, y));
	}

	public Collection<PathPoint> getPoints() {
		return mPoints;
	}
}
