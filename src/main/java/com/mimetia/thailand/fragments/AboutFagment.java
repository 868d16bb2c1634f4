package com.mimetia.thailand.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimetia.thailand.R;

/**
 * Shows the app's name and what it is.
 */
public class AboutFagment extends Fragment {

	public final static String TAG = "AboutFagment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.about_fragment, null);
	}
}
