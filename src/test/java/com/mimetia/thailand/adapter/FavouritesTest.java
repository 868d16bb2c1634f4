/*
 * Drives the favourites screen end to end in Robolectric. Phrases are bookmarked by long-pressing
 * tiles on content pages. The list is then checked for row order, texts and sound. One row is
 * swiped open and deleted, a short swipe is shown to slide back, and a row tap jumps to its
 * phrase's page. Finally delete-all is tried with both dialog answers. longPress and swipe each
 * end with App.settle before any assert reads the screen, and the bookmark table is checked
 * directly through WatranDB.
 */
package com.mimetia.thailand.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mimetia.thailand.App;
import com.mimetia.thailand.MainActivity;
import com.mimetia.thailand.R;
import com.mimetia.thailand.fragments.DictionaryTest;
import com.mimetia.thailand.datacontrol.WatranDB;
import com.mimetia.thailand.layout.SentenceLayout;
import com.mimetia.thailand.swipelistview.SwipeListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	/**
	 * Finds the page by its tag, the page number as a string, and long-presses every tile whose
	 * first text view shows source. A source on no tile presses nothing, and a source on two tiles
	 * is pressed twice.
	 */
	static void longPress(MainActivity activity, int page, String source) {
		View pageView = activity.findViewById(R.id.jazzy_pager).findViewWithTag(page + "");
		for (SentenceLayout tile : App.find(pageView, SentenceLayout.class))
			if (((TextView) App.find(tile, TextView.class).get(0)).getText().equals(source))
				tile.performLongClick();
		App.settle();
	}

	static void swipe(View list, float y, float fromX, float toX) {
		// Sends a down, four moves in equal steps and an up, with event times 10 ms apart and the
		// up at 50 ms; for example fromX 310 to toX 20 passes 237.5, 165, 92.5 and 20.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int i = 1; i <= 4; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, y, 0));
		App.settle();
	}

	static String source(View row) {
		return ((TextView) row.findViewById(R.id.txtSource)).getText().toString();
	}

	@Test
	public void listSwipeDeleteJumpAndDeleteAll() {
		MainActivity activity = App.start();
		longPress(activity, 1, "Hello");
		longPress(activity, 2, "Sorry");
		longPress(activity, 4, "Stop here");
		App.click(activity, R.id.menu_favourite);
		assertEquals("Favourites", App.text(activity, R.id.title));
		View btnDelete = activity.findViewById(R.id.btnDelete);
		assertEquals(View.VISIBLE, btnDelete.getVisibility());
		SwipeListView list = (SwipeListView) activity.findViewById(R.id.swipe_listview);
		// The three long-presses give three rows with Stop here first; once the middle row is
		// deleted, Hello is second.
		assertEquals(3, list.getChildCount());
		assertEquals("Stop here", source(list.getChildAt(0)));
		assertEquals("จอดที่นี่", ((TextView) list.getChildAt(0).findViewById(R.id.txtTarget)).getText());
		assertEquals("jot-thii-nii", ((TextView) list.getChildAt(0).findViewById(R.id.txtPronounce)).getText());

		FavoriteAdaper adapter = (FavoriteAdaper) list.getAdapter();
		list.getChildAt(2).findViewById(R.id.btnSound).performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(adapter.mediaPlayer).getState());

		// A swipe to the left opens the middle row; its delete button takes it out.
		View middle = list.getChildAt(1);
		// y is the middle row's vertical centre, so both swipes below hit whatever row sits at
		// index 1.
		float y = middle.getTop() + middle.getHeight() / 2f;
		swipe(list, y, list.getWidth() - 10, 20);
		// An opened row has its front slid left by half the list width, within one pixel.
		assertEquals(-list.getWidth() / 2, middle.findViewById(R.id.front).getTranslationX(), 1);
		middle.findViewById(R.id.btnDelete).performClick();
		App.settle();
		assertEquals(2, list.getChildCount());
		assertEquals("Hello", source(list.getChildAt(1)));
		assertEquals(2, new WatranDB(activity).getAllBookMarks().size());

		// A short swipe slides back.
		swipe(list, y, list.getWidth() - 10, list.getWidth() - 40);
		assertEquals(0, list.getChildAt(1).findViewById(R.id.front).getTranslationX(), 0);

		list.getChildAt(1).findViewById(R.id.front).performClick();
		App.settle();
		// Hello sits on page index 1, which the label shows as 2/6, and its text takes the focus
		// colour.
		assertEquals("2/6", App.text(activity, R.id.txtPageIndex));
		assertEquals(activity.getResources().getColor(R.color.focus), DictionaryTest.colour(activity, 1, "Hello"));

		App.click(activity, R.id.menu_favourite);
		list = (SwipeListView) activity.findViewById(R.id.swipe_listview);
		App.click(activity, R.id.btnDelete);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The negative answer keeps both rows; only the positive answer empties the list, hides
		// the delete button and clears the table.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		App.settle();
		assertEquals(2, list.getChildCount());
		App.click(activity, R.id.btnDelete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.settle();
		assertEquals(0, list.getChildCount());
		assertEquals(View.GONE, btnDelete.getVisibility());
		assertEquals(true, new WatranDB(activity).isBookMarkEmpty());
	}
}
