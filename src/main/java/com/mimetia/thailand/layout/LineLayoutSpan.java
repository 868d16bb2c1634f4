/*
 * Builds a row in which one sentence spans the full row height next to a vertical stack of the
 * line's other sentences. Which sentence spans, and which side it sits on, depends on the first
 * sentence's linespan value.
 */
package com.mimetia.thailand.layout;

import android.content.Context;
import android.widget.LinearLayout;

import com.mimetia.thailand.entry.LineEntry;
import com.mimetia.thailand.entry.Sentence;

public class LineLayoutSpan extends LinearLayout {

	LineEntry entry = new LineEntry();

	public LineLayoutSpan(Context context, LineEntry entry) {
		super(context);
		this.entry = entry;
		setOrientation(HORIZONTAL);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		createLayout();
	}

	protected void createLayout() {
		removeAllViews();

		Sentence spanSentence;

		// The line must hold at least one sentence. If the first sentence has an empty linespan,
		// the last sentence spans and goes on the right. Otherwise the first one spans and goes on
		// the left. For example, with A (linespan "") then B and C, C spans while A and B stack to
		// its left.
		if (entry.getSentences().get(0).getLinespan().equals("")) {
			spanSentence = entry.getSentences().get(entry.getSentences().size() - 1);
		} else {
			spanSentence = entry.getSentences().get(0);
		}

		LineEntry children = new LineEntry();
		children.getSentences().addAll(entry.getSentences());
		// remove(Object) drops only the first element equal to the span sentence, leaving the rest
		// for the stack.
		children.getSentences().remove(spanSentence);

		// The full sentence count, span sentence included, is passed as the group size. With two
		// or more sentences, the stack therefore takes a zero width with weight 1.
		LineLayoutVertical lineLayoutVertical = new LineLayoutVertical(getContext(), children,
				entry.getSentences().size());

		SentenceLayoutInSpanLayout spanLayout = new SentenceLayoutInSpanLayout(getContext(), spanSentence, entry
				.getSentences().size());

		if (entry.getSentences().get(0).getLinespan().equals("")) {
			addView(lineLayoutVertical);
			addView(spanLayout);
		}else{
			addView(spanLayout);
			addView(lineLayoutVertical);
			
		}
	}
}
