/*
 * Inflates the cover_page layout as its own children in each of its three constructors, so the
 * cover looks the same whether it is built in code or from XML.
 */
package com.mimetia.thailand.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mimetia.thailand.R;

public class CoverPageLayout extends LinearLayout {

	public CoverPageLayout(Context context) {
		super(context);
		inflate(context, R.layout.cover_page, this);
	}

	public CoverPageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.cover_page, this);
	}

	public CoverPageLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(context, R.layout.cover_page, this);
	}
}
