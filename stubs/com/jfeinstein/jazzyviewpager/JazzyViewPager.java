/*
 * Stand-in for the outside JazzyViewPager, which no package registry serves: a support-v4
 * ViewPager with the members that ContentFagment calls. It draws the Accordion transition, fades
 * pages when asked, and turns paging off with setPagingEnabled(false).
 */
package com.jfeinstein.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;

public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		Accordion
	}

	private TransitionEffect mEffect;
	private boolean mEnabled = true;
	private boolean mFadeEnabled = false;
	private final HashMap<Integer, Object> mObjs = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		mEffect = effect;
	}

	public void setPagingEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mEnabled && super.onTouchEvent(ev);
	}

	/** Remembers the adapter's object for a position, so findViewFromObject can find its view. */
	public void setObjectForPosition(Object obj, int position) {
		mObjs.put(position, obj);
	}

	/** The child view of the object at this position, or null when it is not attached. */
	public View findViewFromObject(int position) {
		Object o = mObjs.get(position);
		if (o == null || getAdapter() == null)
			return null;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (getAdapter().isViewFromObject(child, o))
				return child;
		}
		return null;
	}

	/**
	 * Accordion: the left page folds towards its right edge while the right page unfolds from its
	 * left edge.
	 */
	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		View left = findViewFromObject(position);
		View right = findViewFromObject(position + 1);
		if (mEffect == TransitionEffect.Accordion) {
			if (left != null) {
				left.setPivotX(left.getMeasuredWidth());
				left.setScaleX(offset == 0 ? 1 : 1 - offset);
			}
			if (right != null) {
				right.setPivotX(0);
				right.setScaleX(offset == 0 ? 1 : offset);
			}
		}
		if (mFadeEnabled) {
			if (left != null)
				left.setAlpha(1 - offset);
			if (right != null)
				right.setAlpha(offset == 0 ? 1 : offset);
		}
		super.onPageScrolled(position, offset, offsetPixels);
	}
}
