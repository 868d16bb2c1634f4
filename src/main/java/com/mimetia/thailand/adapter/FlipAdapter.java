/*
 * Supplies pages for a flip view. Position 0 is always a CoverPageLayout, and each later position
 * n shows subCategories[n-1] in a PageLayout. A recycled view is reused only when its class
 * matches the kind of page needed, and a reused PageLayout is refilled through updateData.
 */
package com.mimetia.thailand.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mimetia.thailand.entry.SubCategory;
import com.mimetia.thailand.layout.CoverPageLayout;
import com.mimetia.thailand.layout.PageLayout;

import java.util.Vector;

public class FlipAdapter extends BaseAdapter
{
	Context context;
	Vector<SubCategory> subCategories = new Vector<SubCategory>();
	
	public FlipAdapter(Context context)
	{
		this.context = context;
	}
	public void setData(Vector<SubCategory> subCategories) {
		this.subCategories = subCategories;
	}
	Callback callback;
	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	@Override
	public int getCount()
	{
		// One extra page for the cover, e.g. 10 sub-categories give 11 pages.
		return subCategories.size() + 1;
	}

	@Override
	public Object getItem(int position)
	{
		return subCategories.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View view = null;
		// An empty SubCategory stands in for the cover position. Later positions shift down by
		// one, e.g. position 3 shows subCategories[2].
		SubCategory subCategory = new SubCategory();
		if (position > 0) {
			subCategory = subCategories.get(position - 1);
		}
		if (convertView == null) {
			if (position == 0) {
				return new CoverPageLayout(context);
			}
			view = new PageLayout(context, subCategory);
		} else {
			if (position == 0) {
				if(convertView instanceof CoverPageLayout) {
					return convertView;
				} else {
					return new CoverPageLayout(context);
				}
			} else {
				if (convertView instanceof PageLayout) {
					view = convertView;
				} else {
					view = new PageLayout(context, subCategory);
				}
				PageLayout pageLayout = (PageLayout) view;
				pageLayout.updateData(subCategory);
			}
		}
		// The tag is the position as a string, e.g. "3".
		view.setTag("" + position);
		return view;
	}
	
	public interface Callback {
		public void onPageRequested(int i);
	}

}
