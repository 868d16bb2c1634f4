/*
 * Stacks three TextViews vertically for a Sentence's source text, target text and pronunciation,
 * all black and sized in pixels from text_size6. setRedFocus turns all three to the focus color
 * when the given sentence's source text matches this one's, ignoring case; otherwise it calls
 * clearRedFocus, which turns them back to black.
 */
package com.mimetia.thailand.layout;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimetia.thailand.R;
import com.mimetia.thailand.entry.Sentence;

public class TextLayout extends LinearLayout {

	TextView txtSource;
	TextView txtTarget;
	TextView txtPronounce;

	Sentence entry = new Sentence();

	public TextLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only this constructor creates the three TextViews; the AttributeSet constructors leave them
	 * null, which is why the focus methods check each one.
	 */
	public TextLayout(Context context, Sentence entry) {
		super(context);
		this.entry = entry;

		LayoutParams thisParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(thisParams);

		txtSource = newTextView(getResources(), 1);
		txtSource.setId(1);
		addView(txtSource);
		txtTarget = newTextView(getResources(), 2);
		addView(txtTarget);
		txtPronounce = newTextView(getResources(), 3);
		addView(txtPronounce);

		txtSource.setText(entry.getText_src());
		txtTarget.setText(entry.getText_tar());
		txtPronounce.setText(entry.getText_pro());


	}

	public void setRedFocus(Sentence aentry) {

		// Only the source text is compared, so "Hello" matches "hello" even when target and
		// pronunciation differ.
		if (aentry.getText_src().equalsIgnoreCase(entry.getText_src())) {
			if (txtSource != null)
				txtSource.setTextColor(getContext().getResources().getColor(
						R.color.focus));
			if (txtTarget != null)
				txtTarget.setTextColor(getContext().getResources().getColor(
						R.color.focus));
			if (txtPronounce != null)
				txtPronounce.setTextColor(getContext().getResources().getColor(
						R.color.focus));
		} else
			clearRedFocus();
	}

	public void clearRedFocus() {
		if (txtSource != null)
			txtSource.setTextColor(getContext().getResources().getColor(
					R.color.black));
		if (txtTarget != null)
			txtTarget.setTextColor(getContext().getResources().getColor(
					R.color.black));
		if (txtPronounce != null)
			txtPronounce.setTextColor(getContext().getResources().getColor(
					R.color.black));
	}

	/**
	 * getDimensionPixelSize already returns pixels, so the size is set with COMPLEX_UNIT_PX;
	 * passing SP here would scale the value a second time.
	 */
	private TextView newTextView(Resources resources, int id) {
		TextView txt = new TextView(getContext());
		txt.setTextColor(resources.getColor(R.color.black));
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				resources.getDimensionPixelSize(R.dimen.text_size6));
		return txt;
	}

}
