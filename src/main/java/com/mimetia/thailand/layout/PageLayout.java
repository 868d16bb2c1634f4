/*
 * A zoomable, scrollable page for one SubCategory. The constructor inflates the page and starts a
 * thread that waits a delay based on the page index. It then posts to a handler, which builds the
 * rows through updateData and loads sentence images. Sentences are grouped into rows by line
 * number, and each row becomes either a LineLayoutSpan or a plain LineLayout. jumTo scrolls to the
 * row that contains a sentence and marks it through TextLayout.setRedFocus. destroy walks the tree
 * to free images and then drops all children.
 */
package com.mimetia.thailand.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.mimetia.thailand.R;
import com.mimetia.thailand.entry.LineEntry;
import com.mimetia.thailand.entry.Sentence;
import com.mimetia.thailand.entry.SubCategory;

import java.util.ArrayList;

public class PageLayout extends ZoomView {

	LinearLayout content;
	ArrayList<LineEntry> lineEntries;

	public PageLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PageLayout(Context context, final SubCategory isubCategory) {
		super(context);
		View view = inflate(context, R.layout.page, this);
		content = (LinearLayout) view.findViewById(R.id.content);
		// Returning true consumes every touch that reaches the content container itself.
		content.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});
		keepChild(content);
		// This view serves as its own scroll target; the assignment compiles only because ZoomView
		// is a ScrollView.
		scrollview = this;
		subCategory = isubCategory;
		// The page is tagged with its index as a string. For example, index 3 gives the tag "3".
		setTag(subCategory.getIndex() + "");

		// Delay the content build by page index so pages load one after another
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Indexes 1 to 4 wait 100 ms, 5 to 7 wait 200 ms, and 8 or above or any other
					// value wait 300 ms. An interrupted sleep still posts the message.
					switch (subCategory.getIndex()) {
					case 1:
						Thread.sleep(100);
						break;
					case 2:
						Thread.sleep(100);
						break;
					case 3:
						Thread.sleep(100);
						break;
					case 4:
						Thread.sleep(100);
						break;
					case 5:
						Thread.sleep(200);
						break;
					case 6:
						Thread.sleep(200);
						break;
					case 7:
						Thread.sleep(200);
						break;
					case 8:
						Thread.sleep(300);
						break;
					case 9:
						Thread.sleep(300);
						break;
					case 10:
						Thread.sleep(300);
						break;
					default:
						Thread.sleep(300);
						break;
					}
				} catch (Exception e) {
				}
				Message msg = new Message();
				msg.obj = subCategory;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * A Handler created without a Looper binds to the constructing thread's looper, so the content
	 * is built on that thread rather than on the sleeping worker thread.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message ms) {
			updateData();
			loadImage(PageLayout.this);
			return false;
		}
	});

	public void destroy() {
		destroyImage(this);
		removeAllViews();
	}

	/**
	 * SentenceLayout and SentenceLayoutInSpanLayout are tested before the generic ViewGroup case,
	 * so their own destroy is called instead of descending into them.
	 */
	public void destroyImage(ViewGroup vg) {
		if (vg != null)
			for (int i = 0; i < vg.getChildCount(); i++) {
				View v = vg.getChildAt(i);
				if (v instanceof SentenceLayout) {
					((SentenceLayout) v).destroy();
				} else if (v instanceof SentenceLayoutInSpanLayout) {
					((SentenceLayoutInSpanLayout) v).destroy();
				} else if (v instanceof ViewGroup) {
					destroyImage((ViewGroup) v);
				}
			}
	}

	public void loadImage(ViewGroup vg) {
		if (vg != null)
			for (int i = 0; i < vg.getChildCount(); i++) {
				View v = vg.getChildAt(i);
				if (v instanceof SentenceLayout) {
					((SentenceLayout) v).loadImage();
				} else if (v instanceof SentenceLayoutInSpanLayout) {
					((SentenceLayoutInSpanLayout) v).loadImage();
				} else if (v instanceof ViewGroup) {
					loadImage((ViewGroup) v);
				}
			}
	}

	/**
	 * Needs updateData to have run first, since lineEntries is only set there. Sentences are
	 * matched by case-insensitive source text, and only the first matching row is used.
	 */
	public void jumTo(Sentence sentence) {
		for (int i = 0; i < lineEntries.size(); i++) {
			boolean found = false;
			for (Sentence s : lineEntries.get(i).getSentences()) {
				if (s.getText_src().equalsIgnoreCase(sentence.getText_src())) {
					found = true;
					break;
				}
			}
			if (found) {
				scrollTo(i, sentence);
				setRedFocus(content, sentence);
				break;
			}
		}

	}

	private void scrollTo(int line, Sentence sentence) {
		int height = 0;
		for (int i = 0; i < Math.min(content.getChildCount(), line); i++) {
			height += content.getChildAt(i).getHeight();
		}
		scrollview.smoothScrollTo(0, height);
	}

	/**
	 * Descends through view groups until it reaches TextLayout instances, and lets each one decide
	 * whether the sentence is its own.
	 */
	private void setRedFocus(View content, Sentence sentence) {
		if (content instanceof ViewGroup) {
			if (content instanceof TextLayout) {
				TextLayout layout = (TextLayout) content;
				layout.setRedFocus(sentence);
			} else {
				ViewGroup group = (ViewGroup) content;
				for (int i = 0; i < group.getChildCount(); i++) {
					setRedFocus(group.getChildAt(i), sentence);
				}
			}
		}
	}

	SubCategory subCategory = null;
	ScrollView scrollview;

	public void updateData(SubCategory asubCategory) {
		subCategory = asubCategory;
		updateData();
	}

	public void updateData() {
		// Sorting comes first because grouping only merges sentences that are adjacent and share a
		// line number.
		subCategory.sort();
		content.removeAllViews();
		lineEntries = getLineEntries(this.subCategory.getSentences());
		for (LineEntry lineEntry : lineEntries) {
			LinearLayout layout;
			if (lineEntry.getType() == 2)
				layout = new LineLayoutSpan(getContext(), lineEntry);
			else
				layout = new LineLayout(getContext(), lineEntry);
			content.addView(layout);
		}
		invalidate();
	}

	private ArrayList<LineEntry> getLineEntries(ArrayList<Sentence> sentences) {
		ArrayList<LineEntry> lineEntries = new ArrayList<LineEntry>();
		LineEntry lineEntry = new LineEntry();
		int lastLine = -1;
		for (Sentence sentence : sentences) {
			if (lastLine != sentence.getLine()) {
				lineEntry = new LineEntry();
				lineEntries.add(lineEntry);
				lastLine = sentence.getLine();
			}
			if (!sentence.getLinespan().trim().equals("") && sentences.size() > 1) {
				lineEntry.setType(2);
			}
			lineEntry.getSentences().add(sentence);
		}
		return lineEntries;
	}
}
