package com.mimetia.thailand;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The host's part in the tests: starts the app, runs its loopers, and finds views. */
public class App {

	/** Back as a device does it: Robolectric's own ShadowActivity only finishes the activity. */
	@Implements(Activity.class)
	public static class DeviceBack extends ShadowActivity {
		@RealObject
		Activity real;

		@Implementation
		protected void onBackPressed() {
			reflector(ActivityBack.class, real).onBackPressed();
		}
	}

	@ForType(Activity.class)
	interface ActivityBack {
		@Direct
		void onBackPressed();
	}

	public static MainActivity start() {
		// The host plays any clip it is given, 1 s long.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return activity;
	}

	/** Lets the pages' background threads post their work, then runs the main looper for 2 s. */
	public static void settle() {
		try {
			Thread.sleep(450);
		} catch (InterruptedException e) {
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Every view of this class under root, in drawing order. */
	public static <T extends View> List<T> find(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(find(((ViewGroup) root).getChildAt(i), type));
		return found;
	}
}
