/*
 * Shows modal alert dialogs with a single OK button, through overloads that take the message and
 * title either as string resource ids or as plain strings. Each overload builds an
 * AlertDialog.Builder, using the holo light theme on Honeycomb and later. It places the message in
 * a centered TextView whose padding and pixel text size come from dimension resources, rather than
 * using the builder's own message area. The default OK action only dismisses the dialog, and just
 * one overload lets the caller supply its own listener. Depending on the overload, a title or
 * message given as 0, non-positive, null or empty is left out.
 */
package com.mimetia.thailand.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.mimetia.thailand.R;

public class ToastUtil {
	public ToastUtil() {
	}

	@SuppressLint("NewApi")
	public static void showMessage(int mess, Context context) {
		AlertDialog.Builder message ;
		// The themed Builder constructor exists only from API 11, hence the version check and the
		// NewApi suppression.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)  message = new AlertDialog.Builder(context);
		else  message = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		TextView msg = new TextView(context);
		msg.setText(mess);
		int padding = context.getResources().getDimensionPixelSize(R.dimen.messagebox_padding) ;
		msg.setPadding(padding, padding, padding, padding);
		msg.setGravity(Gravity.CENTER);
		// getDimensionPixelSize already converts to pixels, so the size is applied as
		// COMPLEX_UNIT_PX to avoid scaling it a second time.
		msg.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				context.getResources().getDimensionPixelSize(R.dimen.messagebox_textsize));

		message.setView(msg);
		
		message.setPositiveButton(context.getResources().getString(R.string.btnOK),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		message.show();
	}
	@SuppressLint("NewApi")
	public static void showMessage(int mess, Context context, int title,  DialogInterface.OnClickListener onclick) {
		AlertDialog.Builder message ;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)  message = new AlertDialog.Builder(context);
		else  message = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		// Only a positive title id sets a title, so 0 means no title.
		if(title>0) {
			message.setTitle(title);
		}
		TextView msg = new TextView(context);
		msg.setText(mess);
		int padding = context.getResources().getDimensionPixelSize(R.dimen.messagebox_padding) ;
		msg.setPadding(padding, padding, padding, padding);
		msg.setGravity(Gravity.CENTER);
		msg.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				context.getResources().getDimensionPixelSize(R.dimen.messagebox_textsize));

		message.setView(msg);
		// A null listener falls back to a dismiss-only handler; a supplied listener replaces that
		// handler entirely.
		if(onclick==null) {
			message.setPositiveButton(context.getResources().getString(R.string.btnOK),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		} else {
			message.setPositiveButton(context.getResources().getString(R.string.btnOK),
				onclick);
		}
		message.show();
	}

	@SuppressLint("NewApi")
	public static void showMessage(String mess, Context context) {
		AlertDialog.Builder message ;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)  message = new AlertDialog.Builder(context);
		else  message = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		TextView msg = new TextView(context);
		msg.setText(mess);
		int padding = context.getResources().getDimensionPixelSize(R.dimen.messagebox_padding) ;
		msg.setPadding(padding, padding, padding, padding);
		msg.setGravity(Gravity.CENTER);
		msg.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				context.getResources().getDimensionPixelSize(R.dimen.messagebox_textsize));

		message.setView(msg);
		
		message.setPositiveButton(context.getResources().getString(R.string.btnOK),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		message.show();
	}

	@SuppressLint("NewApi")
	public static void showMessage(int idTitle, int idMess, Context context) {
		AlertDialog.Builder message ;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)  message = new AlertDialog.Builder(context);
		else  message = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		// Either id may be 0. With idMess 0 no custom view is set, so the dialog shows only the
		// title and the OK button.
		if(idTitle!=0) {
			message.setTitle(idTitle);
		}
		if(idMess!=0) {
			TextView msg = new TextView(context);
			msg.setText(idMess);
			int padding = context.getResources().getDimensionPixelSize(R.dimen.messagebox_padding) ;
			msg.setPadding(padding, padding, padding, padding);
			msg.setGravity(Gravity.CENTER);
			msg.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					context.getResources().getDimensionPixelSize(R.dimen.messagebox_textsize));
			message.setView(msg);
		}
		
		message.setPositiveButton(context.getResources().getString(R.string.btnOK),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		message.show();
	}
	
	@SuppressLint("NewApi")
	public static void showMessage(String title, String smsg, Context context) {
		AlertDialog.Builder message ;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)  message = new AlertDialog.Builder(context);
		else  message = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		// Null or empty strings are skipped, e.g. showMessage("", "Saved", ctx) shows the message
		// with no title.
		if(title!=null && !title.equals("")) {
			message.setTitle(title);
		}
		if (smsg != null && !smsg.equals("")) {
			TextView msg = new TextView(context);
			msg.setText(smsg);
			int padding = context.getResources().getDimensionPixelSize(R.dimen.messagebox_padding) ;
			msg.setPadding(padding, padding, padding, padding);
			msg.setGravity(Gravity.CENTER);
			msg.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					context.getResources().getDimensionPixelSize(R.dimen.messagebox_textsize));

			message.setView(msg);
		}
		
		message.setPositiveButton(context.getResources().getString(R.string.btnOK),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		message.show();
	}
	
}
