/*
 * Checks the category screen in a 320 by 300 dp window. It covers the sticky-header list of
 * sub-categories and the side index, which scrolls the list and enlarges entries while dragged. It
 * also checks that a second button press reuses the fragment and that a tapped row opens its page.
 * The second test swaps UserService.categories for one empty Category and restores the field in
 * finally, so later tests see the data as it was.
 */
package com.mimetia.thailand.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mimetia.thailand.App;
import com.mimetia.thailand.MainActivity;
import com.mimetia.thailand.R;
import com.mimetia.thailand.datacontrol.UserService;
import com.mimetia.thailand.entry.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h300dp")
public class CategoryTest {

	/**
	 * Sends one event at x 10 with the current time; callers pair a down with moves and an up.
	 */
	static void touch(View v, int action, float y) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
	}

	/** The text of the pinned header, the stickyList's child over its list. */
	static String pinnedHeader(StickyListHeadersListView list) {
		return ((TextView) list.getChildAt(list.getChildCount() - 1)).getText().toString();
	}

	@Test
	public void listShowsSubCategoriesUnderHeadersAndOpensTheTappedPage() {
		MainActivity activity = App.start();
		App.click(activity, R.id.menu_category);
		assertEquals("Categories", App.text(activity, R.id.title));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnBack).getVisibility());
		StickyListHeadersListView list = (StickyListHeadersListView) activity.findViewById(R.id.booksLV);
		String[] rows = { "Hello and goodbye", "Thanks", "At the temple", "Taxi", "Ordering" };
		String[] headers = { "Greetings", "Greetings", "Travel", "Travel", "Food" };
		// Five rows, each asked for its row view and header view with no view to reuse.
		assertEquals(rows.length, list.getAdapter().getCount());
		for (int i = 0; i < rows.length; i++) {
			assertEquals(rows[i], ((TextView) list.getAdapter().getView(i, null, list)).getText());
			assertEquals(headers[i], ((TextView) list.getAdapter().getHeaderView(i, null, list)).getText());
		}

		// The side index has an entry a category; a tap on the second scrolls to its first row.
		LinearLayout sideIndex = (LinearLayout) activity.findViewById(R.id.sideIndex);
		assertEquals(3, sideIndex.getChildCount());
		assertEquals("Travel", ((TextView) sideIndex.getChildAt(1)).getText());
		// 5 px below the top of the second entry falls inside it.
		float second = sideIndex.getChildAt(1).getTop() + 5;
		touch(sideIndex, MotionEvent.ACTION_DOWN, second);
		touch(sideIndex, MotionEvent.ACTION_UP, second);
		App.settle();
		int first = list.getFirstVisiblePosition();
		// The list has scrolled down with position 2, the first Travel row, in view, and the
		// pinned header names the category of the first visible row.
		assertTrue(first > 0 && list.getWrappedList().getLastVisiblePosition() >= 2);
		assertEquals(headers[first], pinnedHeader(list));

		// A drag enlarges the entries near the finger; the release resets them.
		touch(sideIndex, MotionEvent.ACTION_DOWN, 5);
		touch(sideIndex, MotionEvent.ACTION_MOVE, second);
		touch(sideIndex, MotionEvent.ACTION_MOVE, second);
		TextView travel = (TextView) sideIndex.getChildAt(1);
		float defaultSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, activity.getResources().getDisplayMetrics());
		assertTrue(travel.getTextSize() > defaultSize);
		touch(sideIndex, MotionEvent.ACTION_UP, second);
		assertEquals(defaultSize, travel.getTextSize(), 0.01f);

		// The same fragment comes back when the button is pressed again.
		CategoryFagment fragment = (CategoryFagment) activity.getFragmentManager().findFragmentByTag("CategoryFagment");
		App.click(activity, R.id.menu_category);
		assertSame(fragment, activity.getFragmentManager().findFragmentByTag("CategoryFagment"));
		// The fragment found by tag is the same object after the second press, and the back stack
		// still holds two entries.
		assertEquals(2, activity.getFragmentManager().getBackStackEntryCount());

		ListView rowsList = list.getWrappedList();
		// Row 2 is At the temple; tapping it shows page 4 of 6 with that title and hides the back
		// button.
		rowsList.performItemClick(null, 2, 2);
		App.settle();
		assertEquals("4/6", App.text(activity, R.id.txtPageIndex));
		assertEquals("At the temple", App.text(activity, R.id.title));
		assertEquals(View.GONE, activity.findViewById(R.id.btnBack).getVisibility());
	}

	@Test
	public void aCategoryWithoutSubCategoriesGivesAnEmptyList() {
		Vector<Category> given = UserService.categories;
		UserService.categories = new Vector<Category>();
		UserService.categories.add(new Category());
		try {
			MainActivity activity = App.start();
			App.click(activity, R.id.menu_category);
			assertEquals("Categories", App.text(activity, R.id.title));
			// A category without sub-categories yields no rows and no side-index entries.
			assertEquals(0, ((StickyListHeadersListView) activity.findViewById(R.id.booksLV)).getAdapter().getCount());
			assertEquals(0, ((LinearLayout) activity.findViewById(R.id.sideIndex)).getChildCount());
		} finally {
			UserService.categories = given;
		}
	}
}
