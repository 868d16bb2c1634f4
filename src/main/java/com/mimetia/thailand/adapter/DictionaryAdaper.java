package com.mimetia.thailand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimetia.thailand.R;
import com.mimetia.thailand.entry.DictionaryEntry;

import java.util.Vector;

/**
 * Dictionary entries in rows of source, target and pronunciation.
 */
public class DictionaryAdaper extends BaseAdapter {
	Vector<DictionaryEntry> entries = new Vector<DictionaryEntry>();
	LayoutInflater mInflater;

	public DictionaryAdaper(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void setData(Vector<DictionaryEntry> datas) {
		this.entries = datas;
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View layout = convertView;
		if (layout == null)
			layout = mInflater.inflate(R.layout.dic_list_item, parent, false);
		DictionaryEntry entry = entries.get(position);
		((TextView) layout.findViewById(R.id.txtSource)).setText(entry.getText_src());
		((TextView) layout.findViewById(R.id.txtTarget)).setText(entry.getText_tar());
		((TextView) layout.findViewById(R.id.txtPronounce)).setText(entry.getText_pro());
		return layout;
	}
}
