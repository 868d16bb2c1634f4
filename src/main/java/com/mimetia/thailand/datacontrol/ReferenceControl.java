/*
 * Stores and reads the last QR code string in the app's default SharedPreferences under
 * LAST_QRCODE. Reading before any save returns the txtQRcodeEmpty string resource instead.
 */
package com.mimetia.thailand.datacontrol;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mimetia.thailand.R;

public class ReferenceControl {
	final public static String LAST_QRCODE = "LAST_QRCODE" ; 
	public static void setLastQRcode(Context context, String qrcode) {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(context).edit();
		editor.putString(LAST_QRCODE, qrcode);
		// commit writes synchronously; its success flag is ignored.
		editor.commit();

	}
	public static String getLastQrcode(Context context) {
		SharedPreferences lSharePreference = PreferenceManager
				.getDefaultSharedPreferences(context);
		return lSharePreference.getString(LAST_QRCODE, context.getString(R.string.txtQRcodeEmpty));
	}
}
