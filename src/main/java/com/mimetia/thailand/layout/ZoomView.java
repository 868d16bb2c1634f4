package com.mimetia.thailand.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView whose kept child zooms with a pinch, between its own size and MAX_SCALE times it.
 */
public class ZoomView extends ScrollView {

	static final float MAX_SCALE = 3f;

	View child;
	float scale = 1f;
	ScaleGestureDetector detector;

	public ZoomView(Context context) {
		super(context);
		init(context);
	}

	public ZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ZoomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				scale = Math.max(1f, Math.min(scale * d.getScaleFactor(), MAX_SCALE));
				if (child != null) {
					child.setPivotX(d.getFocusX());
					child.setPivotY(d.getFocusY() + getScrollY());
					child.setScaleX(scale);
					child.setScaleY(scale);
				}
				return true;
			}
		});
	}

	public void keepChild(View child) {
		this.child = child;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		detector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
