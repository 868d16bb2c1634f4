/*
 * Stand-in for the camera scanner activity, which no package registry serves. A camera is a
 * device and is not rebuilt: the frame is a binary greyscale picture (PGM, "P5") at
 * FRAME_FILE in the app's files folder. Its bytes are decoded with zxing core as a camera preview
 * frame would be; the activity finishes with RESULT_OK and the text in SCAN_RESULT, or with
 * RESULT_CANCELED when there is no frame or the frame holds no code.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class CaptureActivity extends Activity {

	public static final String FRAME_FILE = "scan_frame.pgm";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try (InputStream in = new FileInputStream(new File(getFilesDir(), FRAME_FILE))) {
			if (!"P5".equals(token(in)))
				throw new IllegalArgumentException("not a binary PGM");
			int width = Integer.parseInt(token(in));
			int height = Integer.parseInt(token(in));
			token(in); // the largest grey value
			byte[] frame = new byte[width * height];
			for (int read = 0; read < frame.length; ) {
				int n = in.read(frame, read, frame.length - read);
				if (n < 0)
					throw new IllegalArgumentException("frame too short");
				read += n;
			}
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
			String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			setResult(RESULT_OK, new Intent(getIntent().getAction()).putExtra("SCAN_RESULT", text));
		} catch (Exception e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/** The next header field: skips white space and # comments, then reads up to one white space. */
	private static String token(InputStream in) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int c = in.read(); c >= 0; c = in.read()) {
			if (c == '#' && sb.length() == 0) {
				while (c >= 0 && c != '\n')
					c = in.read();
			} else if (Character.isWhitespace(c)) {
				if (sb.length() > 0)
					break;
			} else {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}
}
