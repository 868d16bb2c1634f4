/*
 * Stacks a LineEntry's sentences vertically, one SentenceLayout each, and sizes itself by
 * groupSize. It is used as the side column inside LineLayoutSpan.
 */
package com.mimetia.thailand.layout;

import android.content.Context;
import android.widget.LinearLayout;

import com.mimetia.thailand.entry.LineEntry;

public class LineLayoutVertical extends LinearLayout {

	LineEntry entry = new LineEntry();
	/**
	 * Number of sentences in the enclosing row. This is not the size of this column.
	 */
	int groupSize = 1;

	public LineLayoutVertical(Context context, LineEntry entry, int groupSize) {
		super(context);
		this.entry = entry;
		this.groupSize = groupSize;
		setOrientation(VERTICAL);
		createLayout();
		updateLayoutParams();
	}

	protected void createLayout() {
		removeAllViews();
		for (int i = 0; i < entry.getSentences().size(); i++) {
			SentenceLayout sl = new SentenceLayout(getContext(), entry.getSentences().get(i), getOrientation(),
					entry.getSentences().size());
			addView(sl);
		}
	}

	/**
	 * A group of 1 takes the full width and wraps its height. Any larger group takes zero width
	 * with weight 1 and fills the row height, so it shares the row's spare width by weight with
	 * its siblings.
	 */
	private void updateLayoutParams() {
		LayoutParams layoutParams;
		if (groupSize == 1) {
			layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		} else {
			layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
			layoutParams.weight = 1;
		}
		setLayoutParams(layoutParams);
	}
}
