/*
 * Hosts ContentFlipFagment in a plain Activity and drives its FlipView with next, previous,
 * setToPage, jumpTo and synthetic vertical drags. The fragment's page-change callback appends
 * position/total to pages, and the over-flip listener appends each reported distance to overFlips;
 * the asserts read these two lists. One test pulls past the first page with the rubber band,
 * another pulls past the last page with the glow. A third test calls
 * RubberBandOverFlipper.calculate on its own.
 */
package com.mimetia.thailand.flipview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mimetia.thailand.App;
import com.mimetia.thailand.R;
import com.mimetia.thailand.datacontrol.UserService;
import com.mimetia.thailand.fragments.ContentFlipFagment;
import com.mimetia.thailand.fragments.DictionaryTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlipViewTest {

	List<String> pages = new ArrayList<String>();
	List<Float> overFlips = new ArrayList<Float>();

	ContentFlipFagment host(Activity activity) {
		ContentFlipFagment fragment = new ContentFlipFagment();
		// The callback is set before the fragment is added, so the first report, 0/6, is recorded
		// too.
		fragment.setOnPageChange((total, position) -> pages.add(position + "/" + total));
		activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		App.settle();
		return fragment;
	}

	static void drag(View v, float fromY, float toY) {
		drag(v, fromY, toY, true);
	}

	/**
	 * Makes ten moves at x 100 in equal steps 10 ms apart, then sends an up at 120 ms unless
	 * release is false; holding the finger down lets a test look at the state mid-drag.
	 */
	static void drag(View v, float fromY, float toY, boolean release) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
		if (release)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void pagesFollowNextPreviousAndTheRubberBandGivesWayLessAndLess() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ContentFlipFagment fragment = host(activity);
		FlipView flip = (FlipView) activity.findViewById(R.id.flip_view);
		assertEquals(6, flip.getPageCount());
		assertEquals(1, flip.getChildCount());
		fragment.next();
		App.settle();
		fragment.next();
		App.settle();
		fragment.previous();
		App.settle();
		assertEquals("[0/6, 1/6, 2/6, 1/6]", pages.toString());
		assertEquals("Hello and goodbye", fragment.getTitle());
		// After next, next and previous, the last child carries the current page's tag, "1".
		assertEquals("1", flip.getChildAt(flip.getChildCount() - 1).getTag());

		fragment.setToPage(0);
		flip.setOnOverFlipListener((v, mode, previous, distance, perPage) -> {
			assertEquals(OverFlipMode.RUBBER_BAND, mode);
			assertTrue(previous);
			overFlips.add(distance);
		});
		// Dragging down from y 50 to 350 on page 0 asks for a page before the first, so the
		// listener reports previous over-flips in rubber-band mode.
		drag(flip, 50, 350);
		assertTrue(overFlips.size() > 3);
		float last = overFlips.get(overFlips.size() - 1);
		assertTrue(last > 0 && last < RubberBandOverFlipper.TOTAL_OVER_FLIP);
		// Each step gives less than the one before: the first gain is larger than the last.
		assertTrue(overFlips.get(1) - overFlips.get(0) > last - overFlips.get(overFlips.size() - 2));
		assertTrue(flip.getChildAt(0).getRotationX() < 0);
		App.settle();
		// After the release, settling brings the page back flat, and the flip stays on page 0.
		assertEquals(0, flip.getChildAt(0).getRotationX(), 0);
		assertEquals("0/6", pages.get(pages.size() - 1));

		// An upward drag from near the bottom to a third of the height turns to page 1.
		drag(flip, flip.getHeight() - 20, flip.getHeight() / 3);
		App.settle();
		assertEquals("1/6", pages.get(pages.size() - 1));
		assertEquals("Hello and goodbye", fragment.getTitle());
	}

	@Test
	public void glowDrawsPastTheLastPageAndJumpToHighlights() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ContentFlipFagment fragment = host(activity);
		FlipView flip = (FlipView) activity.findViewById(R.id.flip_view);
		flip.setOverFlipMode(OverFlipMode.GLOW);
		fragment.setToPage(5);
		flip.setOnOverFlipListener((v, mode, previous, distance, perPage) -> overFlips.add(distance));
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		// Nothing is drawn before an over-flip; during the held drag the glow draws while the flip
		// distance stays at five pages' worth.
		assertFalse(flip.mOverFlipper.draw(canvas));
		drag(flip, 300, 20, false);
		assertFalse(overFlips.isEmpty());
		assertEquals(5 * FlipView.FLIP_DISTANCE_PER_PAGE, flip.mFlipDistance, 0);
		assertTrue(flip.mOverFlipper.draw(canvas));
		flip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 20, 0));
		App.settle();
		assertFalse(flip.mOverFlipper.draw(canvas));

		// Jumps to page 2 with the sentence that this search finds, and Sorry on that page takes
		// the focus colour.
		fragment.jumpTo(2, UserService.searchSentences(activity, "ขอโทษ").get(0));
		App.settle();
		assertEquals("Thanks", fragment.getTitle());
		assertEquals(activity.getResources().getColor(R.color.focus), DictionaryTest.colour(flip, 2, "Sorry"));
	}

	@Test
	public void rubberBandGivesLessTheFurtherItStretchesWithinItsTotal() {
		RubberBandOverFlipper band = new RubberBandOverFlipper();
		float total = band.getTotalOverFlip();
		// From zero a step of 20 passes in full, and the next 20 gives less; a large step from 90%
		// stays at or under the total; pulling back 15 from 20 leaves 5, and pulling back 50 stops
		// at 0.
		float first = band.calculate(0, 20, total);
		float second = band.calculate(first, 20, total) - first;
		assertEquals(20f, first, 0.001f);
		assertTrue(second < first);
		assertTrue(band.calculate(total * 0.9f, 1000, total) <= total);
		assertEquals(5f, band.calculate(first, -15, total), 0.001f);
		assertEquals(0f, band.calculate(first, -50, total), 0);
	}
}
