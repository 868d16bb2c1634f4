package com.mimetia.thailand.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimetia.thailand.datacontrol.UserService;
import com.mimetia.thailand.entry.SubCategory;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Every sub-category in page order under a sticky header with its category, and a side index
 * with one entry per category.
 */
public class CategoryFagment extends CustomListIndex {

	public final static String TAG = "CategoryFagment";
	AdapterView.OnItemClickListener onItemClickListener;

	/**
	 * Call this before the view is created; a tap on row n opens page n + 1.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		userVector = UserService.getSubCategories(getActivity());
		totalListSize = userVector.size();
		dealList.clear();
		for (int i = 0; i < userVector.size(); i++) {
			if (i == 0 || userVector.get(i).getCategory() != userVector.get(i - 1).getCategory())
				dealList.add(i);
		}
		stickyList.setAdapter(new CategoryAdapter());
		stickyList.setOnItemClickListener(onItemClickListener);
		getDisplayListOnChange();
		return v;
	}

	private class CategoryAdapter extends BaseAdapter implements StickyListHeadersAdapter {

		@Override
		public int getCount() {
			return userVector.size();
		}

		@Override
		public Object getItem(int position) {
			return userVector.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return row(convertView, parent, userVector.get(position).getText_src());
		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			View header = row(convertView, parent, userVector.get(position).getCategory().getText_src());
			header.setBackgroundColor(Color.LTGRAY);
			return header;
		}

		/**
		 * Sub-categories of one category share its header.
		 */
		@Override
		public long getHeaderId(int position) {
			return System.identityHashCode(userVector.get(position).getCategory());
		}

		private View row(View convertView, ViewGroup parent, String text) {
			TextView txt = (TextView) convertView;
			if (txt == null)
				txt = (TextView) LayoutInflater.from(getActivity()).inflate(android.R.layout.simple_list_item_1, parent, false);
			txt.setText(text);
			return txt;
		}
	}
}
