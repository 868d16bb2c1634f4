/*
 * Exercises MainActivity's content pages. It covers menu paging and its ends, and the layout of
 * lines, spans, colours and pictures. It also covers the accordion swipe, the paging switch and
 * pinch zoom, a tile's sound, and the long-press bookmark whose heart flies to the favourites
 * button. page finds a page by its position tag, tile finds a SentenceLayout by its source, and
 * touch builds multi-pointer events. Recording subclasses MainActivity to log each heart position
 * and the favourites icon at each animation start and end.
 */
package com.mimetia.thailand.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.mimetia.thailand.App;
import com.mimetia.thailand.MainActivity;
import com.mimetia.thailand.R;
import com.mimetia.thailand.curve.PathPoint;
import com.mimetia.thailand.datacontrol.WatranDB;
import com.mimetia.thailand.entry.Sentence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class ContentPagesTest {

	/** The page that the pager shows now. */
	static PageLayout page(android.app.Activity activity, int position) {
		// Pages are tagged with their position as a string; findViewWithTag returns null when that
		// page view is not attached.
		return (PageLayout) activity.findViewById(R.id.jazzy_pager).findViewWithTag(position + "");
	}

	static SentenceLayout tile(android.app.Activity activity, int position, String source) {
		for (SentenceLayout tile : App.find(page(activity, position), SentenceLayout.class))
			if (tile.entry.getText_src().equals(source))
				return tile;
		// No tile with that source fails the test, naming the source.
		throw new AssertionError(source);
	}

	@Test
	public void pagingMovesOnePageAndStopsAtTheEnds() {
		MainActivity activity = App.start();
		// The label counts from 1, so position 0 shows 1/6, and previous on the first page stays
		// there.
		assertEquals("1/6", App.text(activity, R.id.txtPageIndex));
		App.click(activity, R.id.menu_previous);
		assertEquals("1/6", App.text(activity, R.id.txtPageIndex));
		App.click(activity, R.id.menu_next);
		App.click(activity, R.id.menu_next);
		assertEquals("3/6", App.text(activity, R.id.txtPageIndex));
		assertEquals("Thanks", App.text(activity, R.id.title));
		App.click(activity, R.id.menu_previous);
		assertEquals("2/6", App.text(activity, R.id.txtPageIndex));
		assertEquals("Hello and goodbye", App.text(activity, R.id.title));
		// Six nexts from 2/6 would pass the end, but the label stops at 6/6.
		for (int i = 0; i < 6; i++)
			App.click(activity, R.id.menu_next);
		assertEquals("6/6", App.text(activity, R.id.txtPageIndex));
		assertEquals("Ordering", App.text(activity, R.id.title));

		// The label takes another screen back to the content page, on the same page.
		App.click(activity, R.id.menu_info);
		App.click(activity, R.id.txtPageIndex);
		assertEquals("Ordering", App.text(activity, R.id.title));
		assertEquals(View.GONE, activity.findViewById(R.id.btnBack).getVisibility());
		assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
	}

	@Test
	public void pageShowsRowsByLineWithASpanRowColoursAndPicture() {
		MainActivity activity = App.start();
		PageLayout first = page(activity, 1);
		// Page 1 has two lines, and the first holds two tiles.
		assertEquals(2, first.content.getChildCount());
		assertEquals(2, ((LineLayout) first.content.getChildAt(0)).getChildCount());
		GradientDrawable bkg = (GradientDrawable) tile(activity, 1, "Hello").getBackground();
		assertEquals(0xFFFFE0B2, bkg.getColor().getDefaultColor());

		PageLayout temple = page(activity, 3);
		// Page 3 starts with a span line whose spanning tile is Where is the temple?, and two
		// SentenceLayout views are found on the page.
		assertTrue(temple.content.getChildAt(0) instanceof LineLayoutSpan);
		SentenceLayoutInSpanLayout span = App.find(temple, SentenceLayoutInSpanLayout.class).get(0);
		assertEquals("Where is the temple?", span.entry.getText_src());
		assertEquals(2, App.find(temple, SentenceLayout.class).size());
		// The picture is checked after three nexts bring page 3 into view.
		App.click(activity, R.id.menu_next);
		App.click(activity, R.id.menu_next);
		App.click(activity, R.id.menu_next);
		assertNotNull(span.image.getDrawable());
	}

	/**
	 * Gives one pointer per point, with ids from 0 and the finger tool type, and sets a
	 * touchscreen source; the down time is 0 and the event time is time.
	 */
	static MotionEvent touch(long time, int action, float[]... points) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[points.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
		for (int i = 0; i < points.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = points[i][0];
			coords[i].y = points[i][1];
		}
		return MotionEvent.obtain(0, time, action, points.length, properties, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0);
	}

	@Test
	public void swipeTurnsAPageWithTheAccordionUnlessPagingIsOffAndAPinchZooms() {
		MainActivity activity = App.start();
		JazzyViewPager pager = (JazzyViewPager) activity.findViewById(R.id.jazzy_pager);
		View cover = pager.findViewWithTag("0");
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, new float[] { 280, 100 }));
		// Six moves of 40 px take the finger from x 280 to 40; mid-swipe the cover page has shrunk
		// below scale 1.
		for (int i = 1; i <= 6; i++)
			pager.dispatchTouchEvent(touch(t + 20 * i, MotionEvent.ACTION_MOVE, new float[] { 280 - 40 * i, 100 }));
		assertTrue(cover.getScaleX() < 1);
		pager.dispatchTouchEvent(touch(t + 140, MotionEvent.ACTION_UP, new float[] { 40, 100 }));
		App.settle();
		assertEquals("2/6", App.text(activity, R.id.txtPageIndex));
		assertEquals("Hello and goodbye", App.text(activity, R.id.title));

		// With paging off, the same swipe leaves the label at 2/6.
		pager.setPagingEnabled(false);
		t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, new float[] { 280, 100 }));
		pager.dispatchTouchEvent(touch(t + 50, MotionEvent.ACTION_MOVE, new float[] { 40, 100 }));
		pager.dispatchTouchEvent(touch(t + 100, MotionEvent.ACTION_UP, new float[] { 40, 100 }));
		App.settle();
		assertEquals("2/6", App.text(activity, R.id.txtPageIndex));

		PageLayout page = page(activity, 1);
		t = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, new float[] { 150, 100 }));
		// ACTION_POINTER_DOWN with pointer index 1 shifted into the action bits adds the second
		// finger.
		page.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
				new float[] { 150, 100 }, new float[] { 150, 140 }));
		// The fingers spread 60 px more each step, from 40 to 340 px apart; the content scales
		// past 1.5 but not past ZoomView.MAX_SCALE.
		for (int i = 1; i <= 5; i++)
			page.dispatchTouchEvent(touch(t + 20 * i, MotionEvent.ACTION_MOVE, new float[] { 150, 100 - 30 * i },
					new float[] { 150, 140 + 30 * i }));
		assertTrue(page.content.getScaleX() > 1.5f);
		assertTrue(page.content.getScaleX() <= ZoomView.MAX_SCALE);
	}

	@Test
	public void tapPlaysTheTileSound() throws Exception {
		MainActivity activity = App.start();
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset at " + offset);
		// After one next, a tap on Hello starts its mediaPlayer on sounds/phrase/p_hello.mp3.
		App.click(activity, R.id.menu_next);
		SentenceLayout hello = tile(activity, 1, "Hello");
		hello.performClick();
		ShadowMediaPlayer player = shadowOf(hello.mediaPlayer);
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		AssetFileDescriptor afd = activity.getAssets().openFd("sounds/phrase/p_hello.mp3");
		assertEquals(DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()),
				player.getDataSource());
	}

	/** Records the heart's way along its curve. */
	public static class Recording extends MainActivity {
		/**
		 * Each location passed to setButtonLoc, in call order.
		 */
		List<PathPoint> points = new ArrayList<PathPoint>();
		/**
		 * The resource id of the favourites button's drawable at each animation start and end.
		 */
		List<Integer> icons = new ArrayList<Integer>();

		@Override
		public void setButtonLoc(PathPoint newLoc) {
			super.setButtonLoc(newLoc);
			points.add(newLoc);
		}

		@Override
		public void onAnimationStart(Animation animation) {
			super.onAnimationStart(animation);
			icons.add(shadowOf(((ImageButton) findViewById(R.id.menu_favourite)).getDrawable()).getCreatedFromResId());
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			super.onAnimationEnd(animation);
			icons.add(shadowOf(((ImageButton) findViewById(R.id.menu_favourite)).getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void longPressBookmarksOnceAndSendsTheHeartToTheButton() {
		Recording activity = Robolectric.buildActivity(Recording.class).setup().get();
		App.settle();
		App.click(activity, R.id.menu_next);
		// Goodbye and Hello are bookmarked first, and the logs are then cleared, so only the
		// repeat press on Goodbye is recorded.
		tile(activity, 1, "Goodbye").performLongClick();
		tile(activity, 1, "Hello").performLongClick();
		App.settle();
		activity.points.clear();
		activity.icons.clear();
		// The repeat long press adds no mark, yet the heart still shows and moves.
		tile(activity, 1, "Goodbye").performLongClick();
		App.settle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.img_red_heart).getVisibility());
		int[] button = new int[2];
		activity.findViewById(R.id.menu_favourite).getLocationOnScreen(button);
		PathPoint start = activity.points.get(0), middle = activity.points.get(activity.points.size() / 2),
				end = activity.points.get(activity.points.size() - 1);
		// The curve first heads right and down and ends on the button's screen location within
		// half a pixel; the icon shows the red pop at the start and the normal drawable at the
		// end.
		assertTrue(middle.mX > start.mX && middle.mY > start.mY && middle.mY < end.mY);
		assertEquals(button[0], end.mX, 0.5f);
		assertEquals(button[1], end.mY, 0.5f);
		assertEquals(Arrays.asList(R.drawable.menu_favourite_red_pop, R.drawable.menu_favourite), activity.icons);

		Vector<Sentence> marks = new WatranDB(activity).getAllBookMarks();
		assertEquals(2, marks.size());
		// Two marks remain; Goodbye is listed first, under category 1.
		assertEquals("Goodbye", marks.get(0).getText_src());
		assertEquals("1", marks.get(0).getSubCategory().getCategory().getId());
	}
}
