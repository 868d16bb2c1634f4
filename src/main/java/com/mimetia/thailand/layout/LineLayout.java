/*
 * Lays out one line of a page as a horizontal row with one SentenceLayout per sentence in the
 * LineEntry. Each sentence is told the row's orientation and how many sentences share the row.
 */
package com.mimetia.thailand.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.mimetia.thailand.entry.LineEntry;

public class LineLayout extends LinearLayout {

	/**
	 * The entry-less constructors never call createLayout, so a LineLayout built through them
	 * stays empty.
	 */
	LineEntry entry = new LineEntry();

	public LineLayout(Context context) {
		super(context);
	}

	public LineLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LineLayout(Context context, LineEntry entry) {
		super(context);
		this.entry = entry;
		setOrientation(HORIZONTAL);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		setLayoutParams(params);
		createLayout();
	}

	protected void createLayout() {
		// Clearing first means a repeated call rebuilds the row instead of appending duplicates.
		removeAllViews();
		for (int i = 0; i < entry.getSentences().size(); i++) {
			SentenceLayout sl = new SentenceLayout(getContext(), entry.getSentences().get(i), getOrientation(),
					entry.getSentences().size());
			addView(sl);
		}
	}
}
