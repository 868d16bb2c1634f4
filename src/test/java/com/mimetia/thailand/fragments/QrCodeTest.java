/*
 * Tests the QR screen by writing a frame file that CaptureActivity reads and pressing scan. The
 * scanner then runs on the intent the app started, and its result is fed back. The kept result
 * survives a failed scan, reopening the screen and a new activity. A result that looks like a web
 * address gets an open button that starts a view intent, with http added when there is no scheme.
 */
package com.mimetia.thailand.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mimetia.thailand.App;
import com.mimetia.thailand.MainActivity;
import com.mimetia.thailand.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {

	/** Writes the camera frame that the scanner reads: a binary PGM with a QR code of text, or noise. */
	static void frame(Activity activity, String text) throws Exception {
		// With null text a placeholder code is still encoded but never written; the pixels then
		// come from (7x + 13y) mod 256, for example 20 at x 1, y 1.
		BitMatrix code = new QRCodeWriter().encode(text == null ? "x" : text, BarcodeFormat.QR_CODE, 160, 160);
		try (FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), CaptureActivity.FRAME_FILE))) {
			// The PGM header is P5 for binary grey, a comment line, width and height 160, and
			// maximum value 255.
			out.write("P5\n# frame\n160 160\n255\n".getBytes("US-ASCII"));
			for (int y = 0; y < 160; y++)
				for (int x = 0; x < 160; x++)
					out.write(text == null ? (x * 7 + y * 13) % 256 : code.get(x, y) ? 0 : 255);
		}
	}

	/** Presses scan, runs the scanner on the intent that the app sent, and hands its result back. */
	static int scan(MainActivity activity) {
		App.click(activity, R.id.btnScan);
		// Takes the request that the scan button started and checks its action before running the
		// scanner on it.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.google.zxing.client.android.SCAN", request.intent.getAction());
		Activity scanner = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup().get();
		// The result code and intent are read right after setup; they are then delivered as the
		// answer to the same request intent.
		int code = shadowOf(scanner).getResultCode();
		shadowOf(activity).receiveResult(request.intent, code, shadowOf(scanner).getResultIntent());
		App.settle();
		return code;
	}

	@Test
	public void scanKeepsTheLastResultAndOpensAWebAddress() throws Exception {
		MainActivity activity = App.start();
		App.click(activity, R.id.menu_qr_code_normal);
		assertEquals("QR code", App.text(activity, R.id.title));
		assertEquals("Nothing scanned yet.", App.text(activity, R.id.txtQRcodeResult));
		assertEquals("Text", App.text(activity, R.id.txtQRcodeResultTitle));
		assertEquals(View.GONE, activity.findViewById(R.id.btnOpenUrl).getVisibility());

		frame(activity, "https://example.org/thai/phrases");
		assertEquals(Activity.RESULT_OK, scan(activity));
		assertEquals("https://example.org/thai/phrases", App.text(activity, R.id.txtQRcodeResult));
		assertEquals("Web address", App.text(activity, R.id.txtQRcodeResultTitle));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnOpenUrl).getVisibility());
		App.click(activity, R.id.btnOpenUrl);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.org/thai/phrases", view.getDataString());

		// With no frame the scan is cancelled and the result stays.
		new File(activity.getFilesDir(), CaptureActivity.FRAME_FILE).delete();
		assertEquals(Activity.RESULT_CANCELED, scan(activity));
		assertEquals("https://example.org/thai/phrases", App.text(activity, R.id.txtQRcodeResult));

		// The result is still there on the screen opened again and after a restart.
		activity.onBackPressed();
		App.settle();
		App.click(activity, R.id.menu_qr_code_normal);
		assertEquals("https://example.org/thai/phrases", App.text(activity, R.id.txtQRcodeResult));
		// finish and App.start give a new activity instance, so the result shown after it outlives
		// the first activity.
		activity.finish();
		MainActivity again = App.start();
		App.click(again, R.id.menu_qr_code_normal);
		assertEquals("https://example.org/thai/phrases", App.text(again, R.id.txtQRcodeResult));
		assertEquals(View.VISIBLE, again.findViewById(R.id.btnOpenUrl).getVisibility());

		// A web address without a scheme opens as http.
		frame(again, "example.org/thai");
		assertEquals(Activity.RESULT_OK, scan(again));
		App.click(again, R.id.btnOpenUrl);
		assertEquals("http://example.org/thai", shadowOf(again).getNextStartedActivity().getDataString());
	}

	@Test
	public void plainTextShowsNoOpenButtonAndAFrameWithoutCodeCancels() throws Exception {
		MainActivity activity = App.start();
		App.click(activity, R.id.menu_qr_code_normal);
		frame(activity, "Khop khun kha, see you tomorrow");
		assertEquals(Activity.RESULT_OK, scan(activity));
		assertEquals("Khop khun kha, see you tomorrow", App.text(activity, R.id.txtQRcodeResult));
		assertEquals("Text", App.text(activity, R.id.txtQRcodeResultTitle));
		// Plain text keeps the Text title and no open button.
		assertEquals(View.GONE, activity.findViewById(R.id.btnOpenUrl).getVisibility());

		// A noise frame holds no code: the scan is cancelled and the earlier text stays.
		frame(activity, null);
		assertEquals(Activity.RESULT_CANCELED, scan(activity));
		assertEquals("Khop khun kha, see you tomorrow", App.text(activity, R.id.txtQRcodeResult));
	}
}
