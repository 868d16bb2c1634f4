package com.mimetia.thailand.curve;

/**
 * One step of an AnimatorPath: a jump to (mX, mY), or a cubic Bézier curve that ends there.
 */
public class PathPoint {

	public static final int MOVE = 0;
	public static final int CURVE = 1;

	public float mX, mY;
	public float mControl0X, mControl0Y;
	public float mControl1X, mControl1Y;
	public int mOperation;

	public PathPoint(int operation, float x, float y) {
		mOperation = operation;
		mX = x;
		mY = y;
	}

	public PathPoint(float c0X, float c0Y, float c1X, float c1Y, float x, float y) {
		this(CURVE, x, y);
		mControl0X = c0X;
		mControl0Y = c0Y;
		mControl1X = c1X;
		mControl1Y = c1Y;
	}
}
