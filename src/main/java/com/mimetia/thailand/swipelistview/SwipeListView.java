package com.mimetia.thailand.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.mimetia.thailand.R;

import java.util.ArrayList;

/**
 * A ListView whose rows hold a front view over a back view. A swipe to the left slides the front
 * aside; past a quarter of the width it stays open at half the width and shows the back.
 */
public class SwipeListView extends ListView {

	static final int ANIMATION_TIME = 200;

	int touchSlop;
	float downX, downY, startTranslation;
	boolean swiping;
	View frontView;
	ArrayList<View> openedFronts = new ArrayList<View>();

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			int position = pointToPosition((int) downX, (int) downY);
			View row = getChildAt(position - getFirstVisiblePosition());
			frontView = (position == INVALID_POSITION || row == null) ? null : row.findViewById(R.id.front);
			startTranslation = frontView == null ? 0 : frontView.getTranslationX();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (frontView != null) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				if (swiping || startSwipe(ev)) {
					frontView.setTranslationX(Math.max(-getWidth(), Math.min(0, startTranslation + ev.getX() - downX)));
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (swiping) {
					swiping = false;
					boolean open = frontView.getTranslationX() < -getWidth() / 4;
					slide(frontView, open ? -getWidth() / 2 : 0, true);
					openedFronts.remove(frontView);
					if (open)
						openedFronts.add(frontView);
					return true;
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private boolean startSwipe(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		if (frontView != null && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
			swiping = true;
			getParent().requestDisallowInterceptTouchEvent(true);
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		return swiping;
	}

	private void slide(View front, float translation, boolean animate) {
		if (animate)
			front.animate().translationX(translation).setDuration(ANIMATION_TIME);
		else
			front.setTranslationX(translation);
	}

	/**
	 * Takes the row at this position out of the list; the adapter drops its data.
	 */
	public void dismiss(int position) {
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row != null) {
			openedFronts.remove(row.findViewById(R.id.front));
			row.setVisibility(View.GONE);
		}
	}

	/**
	 * Slides every opened row back over its back view.
	 */
	public void closeOpenedItems(boolean animate) {
		for (View front : openedFronts)
			slide(front, 0, animate);
		openedFronts.clear();
	}
}
