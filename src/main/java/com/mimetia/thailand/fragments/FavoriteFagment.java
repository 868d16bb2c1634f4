/*
 * Lists the bookmarked sentences stored in WatranDB in a swipe list, and hands the jump listener
 * on to the FavoriteAdaper that renders the rows. deleteAllFavorite empties the bookmark table and
 * then clears the adapter, so the list and the database stay in step.
 */
package com.mimetia.thailand.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimetia.thailand.R;
import com.mimetia.thailand.adapter.FavoriteAdaper;
import com.mimetia.thailand.datacontrol.WatranDB;
import com.mimetia.thailand.entry.Sentence;
import com.mimetia.thailand.swipelistview.SwipeListView;

import java.util.Vector;

public class FavoriteFagment extends Fragment {

	public final static String TAG = "FavoriteFagment";
	SwipeListView swipe_listview;
	FavoriteAdaper adapter;
	DictionaryFagmentDetail.OnJumpTo onJumpTo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Set this before onCreateView runs: the listener is copied into the adapter there, and a
	 * later change does not reach it.
	 */
	public void setOnJumpTo(DictionaryFagmentDetail.OnJumpTo onJumpTo) {
		this.onJumpTo = onJumpTo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.favorite_fragment, null);
		swipe_listview = (SwipeListView) v.findViewById(R.id.swipe_listview);

		WatranDB db = new WatranDB(getActivity());
		// Bookmarks are read again every time the view is created, so the list reflects the
		// database at that moment.
		Vector<Sentence> entries = db.getAllBookMarks();

		adapter = new FavoriteAdaper(getActivity(), swipe_listview);
		adapter.setData(entries);
		adapter.setOnJumpTo(onJumpTo);
		swipe_listview.setAdapter(adapter);
		return v;
	}

	/**
	 * Must only be called after onCreateView, because the adapter is created there. The table is
	 * emptied first, then the adapter, and notifyDataSetChanged redraws the empty list.
	 */
	public void deleteAllFavorite() {
		WatranDB db = new WatranDB(getActivity());
		db.deleteDataFromTable(WatranDB.BOOKMARK_TABLE_NAME);
		adapter.clearAll();
		adapter.notifyDataSetChanged();
	}
}
