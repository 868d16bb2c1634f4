/*
 * Scans QR or product codes with the zxing CaptureActivity and shows the result. The last result
 * is kept through ReferenceControl, so it reappears when the fragment is rebuilt. After every scan
 * result, and when the view is built, updateOpenUrlButton decides whether the text is treated as a
 * web address with an open button or as plain text.
 */
package com.mimetia.thailand.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.mimetia.thailand.R;
import com.mimetia.thailand.common.ToastUtil;
import com.mimetia.thailand.datacontrol.ReferenceControl;

public class QCodeFagment extends Fragment {

	public final static String TAG = "QCodeFagment";
	Button btnOpenUrl;
	Button btnScan;
	TextView txtQRcodeResult;
	TextView txtQRcodeResultTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.q_code_fragment, null);

		btnOpenUrl = (Button) v.findViewById(R.id.btnOpenUrl);
		btnScan = (Button) v.findViewById(R.id.btnScan);
		txtQRcodeResult = (TextView) v.findViewById(R.id.txtQRcodeResult);
		// Restores the result saved by the previous successful scan.
		txtQRcodeResult.setText(ReferenceControl.getLastQrcode(getActivity()));
		txtQRcodeResultTitle = (TextView) v.findViewById(R.id.txtQRcodeResultTitle);

		// Runs after the button and both text views are found, since it touches all three.
		updateOpenUrlButton();

		btnOpenUrl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// ACTION_VIEW lets the system pick an app for the URL.
				Intent i = new Intent(Intent.ACTION_VIEW);
				String url = txtQRcodeResult.getText().toString().trim();
				// Patterns.WEB_URL also takes an address without a scheme, such as "example.org".
				if (!url.matches("(?i)(http|https|rtsp)://.*"))
					url = "http://" + url;
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});

		btnScan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(getActivity(), CaptureActivity.class);
					intent.setAction("com.google.zxing.client.android.SCAN");
					intent.putExtra("SCAN_MODE", "QR_CODE_MODE,PRODUCT_MODE");
					// Request code 0 is the one onActivityResult checks for.
					startActivityForResult(intent, 0);
				} catch (Exception e) {
					// If the scanner activity cannot be started, a toast is shown instead of
					// crashing.
					ToastUtil.showMessage(R.string.txtQRcodeScanError, getActivity());
				}

			}
		});

		return v;
	}

	private void updateOpenUrlButton() {
		String url = txtQRcodeResult.getText().toString().trim();
		// The whole trimmed text must match Patterns.WEB_URL; any extra words make it plain text
		// and hide the button.
		if (!Patterns.WEB_URL.matcher(url).matches()) {
			btnOpenUrl.setVisibility(View.GONE);
			txtQRcodeResultTitle.setText(R.string.txtQRcodeText);
		} else {
			btnOpenUrl.setVisibility(View.VISIBLE);
			txtQRcodeResultTitle.setText(R.string.txtQRcodeURL);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A cancelled scan keeps the old text. The button state is still refreshed in every case.
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				txtQRcodeResult.setText(intent.getStringExtra("SCAN_RESULT"));
				ReferenceControl.setLastQRcode(getActivity(), txtQRcodeResult.getText().toString());
			}
		}
		updateOpenUrlButton();
	}
}
