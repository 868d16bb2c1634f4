package com.mimetia.thailand.curve;

import android.animation.TypeEvaluator;

/**
 * Places a point between two path points: on the cubic Bézier curve when the end point is a
 * curve, else at the end point itself.
 */
public class PathEvaluator implements TypeEvaluator<PathPoint> {

	@Override
	public PathPoint evaluate(float t, PathPoint start, PathPoint end) {
		float x, y;
		if (end.mOperation == PathPoint.CURVE) {
			float u = 1 - t;
			x = u * u * u * start.mX + 3 * u * u * t * end.mControl0X + 3 * u * t * t * end.mControl1X
					+ t * t * t * end.mX;
			y = u * u * u * start.mY + 3 * u * u * t * end.mControl0Y + 3 * u * t * t * end.mControl1Y
					+ t * t * t * end.mY;
		} else {
			x = end.mX;
			y = end.mY;
		}
		return new PathPoint(PathPoint.MOVE, x, y);
	}
}
