package com.mimetia.thailand.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class Utils {

	/**
	 * dp times the screen density, e.g. 70dp at a density of 2 gives 140px.
	 */
	public static float convertDpToPixel(float dp, Context context) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * A tile background: the given colour in a rectangle with rounded corners.
	 */
	public static Drawable getShapeBackground(int color) {
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(8);
		shape.setColor(color);
		return shape;
	}
}
