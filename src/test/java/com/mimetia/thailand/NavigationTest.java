package com.mimetia.thailand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	static final int[] MENUS = { R.id.menu_category, R.id.menu_dictionary, R.id.menu_favourite,
			R.id.menu_qr_code_normal, R.id.menu_info, R.id.menu_next, R.id.menu_previous };

	/** The one selected menu button, or 0. */
	static int selected(MainActivity activity) {
		int found = 0;
		for (int id : MENUS)
			if (activity.findViewById(id).isSelected()) {
				assertEquals(0, found);
				found = id;
			}
		return found;
	}

	static void check(MainActivity activity, int menu, String title, boolean back) {
		assertEquals(menu, selected(activity));
		assertEquals(title, App.text(activity, R.id.title));
		assertEquals(back ? View.VISIBLE : View.GONE, activity.findViewById(R.id.btnBack).getVisibility());
	}

	@Test
	public void menusOpenTheirScreensAndBackReturnsOneByOne() {
		MainActivity activity = App.start();
		App.click(activity, R.id.menu_next);
		App.click(activity, R.id.menu_dictionary);
		check(activity, R.id.menu_dictionary, "Dictionary", true);
		App.click(activity, R.id.menu_favourite);
		check(activity, R.id.menu_favourite, "Favourites", true);
		App.click(activity, R.id.menu_info);
		check(activity, R.id.menu_info, "About", true);
		assertEquals("Thai Phrasebook", ((TextView) App.find(activity.getFragmentManager()
				.findFragmentByTag("AboutFagment").getView(), TextView.class).get(0)).getText());
		assertEquals(4, activity.getFragmentManager().getBackStackEntryCount());

		App.click(activity, R.id.btnBack);
		check(activity, R.id.menu_favourite, "Favourites", true);
		activity.onBackPressed();
		App.settle();
		check(activity, R.id.menu_dictionary, "Dictionary", true);

		// A screen already on the stack is popped back to, not opened twice.
		App.click(activity, R.id.menu_qr_code_normal);
		App.click(activity, R.id.menu_dictionary);
		check(activity, R.id.menu_dictionary, "Dictionary", true);
		assertEquals(2, activity.getFragmentManager().getBackStackEntryCount());

		activity.onBackPressed();
		App.settle();
		check(activity, 0, "Hello and goodbye", false);
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
