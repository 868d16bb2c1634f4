/*
 * Covers the dictionary screen in a 320 by 200 dp window. It checks word search into the list and
 * the detail of one word with its sound. It also checks the detail's sentence search, which jumps
 * to a page, offers a choice or says nothing was found. open goes from the menu through a search
 * to the first row's detail. The public colour helpers, which other tests call too, give the text
 * colour of a phrase on a page.
 */
package com.mimetia.thailand.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.AssetFileDescriptor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mimetia.thailand.App;
import com.mimetia.thailand.MainActivity;
import com.mimetia.thailand.R;
import com.mimetia.thailand.layout.PageLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h200dp")
public class DictionaryTest {

	static ListView search(MainActivity activity, String word) {
		((EditText) activity.findViewById(R.id.editSearchDic)).setText(word);
		App.click(activity, R.id.btnSearchDic);
		return (ListView) activity.findViewById(R.id.listDic);
	}

	static DictionaryFagmentDetail open(MainActivity activity, String word) {
		App.click(activity, R.id.menu_dictionary);
		ListView list = search(activity, word);
		list.performItemClick(null, 0, 0);
		App.settle();
		return (DictionaryFagmentDetail) activity.getFragmentManager().findFragmentByTag("DictionaryFagmentDetail");
	}

	static String message(AlertDialog dialog) {
		// Takes the first text view in the dialog whose text ends in a period; get fails if none
		// does.
		return App.find(dialog.getWindow().getDecorView(), TextView.class).stream()
				.map(t -> t.getText().toString()).filter(t -> t.endsWith(".")).findFirst().get();
	}

	/** The text view of this sentence source on the page shown, and its colour. */
	public static int colour(MainActivity activity, int page, String source) {
		return colour(activity.findViewById(R.id.jazzy_pager), page, source);
	}

	public static int colour(View pager, int page, String source) {
		// Pages carry their index as a string tag; findFirst().get() throws NoSuchElementException
		// when no text view on that page shows source.
		PageLayout layout = (PageLayout) pager.findViewWithTag(page + "");
		return App.find(layout, TextView.class).stream().filter(t -> t.getText().toString().equals(source))
				.findFirst().get().getCurrentTextColor();
	}

	@Test
	public void searchListsMatchingWordsAndKeepsTheListWhenNoneMatch() {
		MainActivity activity = App.start();
		App.click(activity, R.id.menu_dictionary);
		assertEquals("Dictionary", App.text(activity, R.id.title));
		ListView list = search(activity, "te");
		// "te" matches two words, with temple second; an empty search lists all six.
		assertEquals(2, list.getAdapter().getCount());
		TextView source = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txtSource);
		assertEquals("temple", source.getText());
		assertEquals(6, search(activity, "").getAdapter().getCount());
		// "temple" is found but "Temple" is not; a dialog says so, and the list still holds the
		// six rows from the empty search.
		search(activity, "Temple");
		assertEquals("No word found.", message(ShadowAlertDialog.getLatestAlertDialog()));
		assertEquals(6, list.getAdapter().getCount());
	}

	@Test
	public void detailShowsTheEntryAndPlaysItsSound() throws Exception {
		MainActivity activity = App.start();
		// Names each descriptor's data source by its offset, so the expected source below, built
		// from the same asset's descriptor, compares equal.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset at " + offset);
		DictionaryFagmentDetail detail = open(activity, "water");
		assertEquals("water", ((TextView) detail.getView().findViewById(R.id.txtSource)).getText());
		assertEquals("น้ำ", ((TextView) detail.getView().findViewById(R.id.txtTarget)).getText());
		assertEquals("naam", ((TextView) detail.getView().findViewById(R.id.txtPronounce)).getText());
		detail.getView().findViewById(R.id.btnSound).performClick();
		ShadowMediaPlayer player = shadowOf(detail.mediaPlayer);
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		AssetFileDescriptor afd = activity.getAssets().openFd("sounds/word/w_water.mp3");
		assertEquals(DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()),
				player.getDataSource());
	}

	@Test
	public void sentenceSearchJumpsToOnePicksOneOfSeveralOrSaysNone() {
		MainActivity activity = App.start();
		int focus = activity.getResources().getColor(R.color.focus);

		// "thank" occurs in one phrase only, so the search goes straight to page 3 and focuses
		// Thank you.
		open(activity, "thank").getView().findViewById(R.id.btnSearchSentence).performClick();
		App.settle();
		assertEquals("3/6", App.text(activity, R.id.txtPageIndex));
		assertEquals("Thanks", App.text(activity, R.id.title));
		assertEquals(focus, colour(activity, 2, "Thank you"));

		// "question" occurs in two phrases, and a pick dialog lists both; picking the first shows
		// page 2 with How are you? focused, Hello left black and the page scrolled down.
		open(activity, "question").getView().findViewById(R.id.btnSearchSentence).performClick();
		App.settle();
		AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, pick.getListView().getAdapter().getCount());
		assertEquals("How are you?", pick.getListView().getAdapter().getItem(0));
		shadowOf(pick).clickOnItem(0);
		App.settle();
		assertEquals("2/6", App.text(activity, R.id.txtPageIndex));
		assertEquals(focus, colour(activity, 1, "How are you?"));
		assertEquals(activity.getResources().getColor(R.color.black), colour(activity, 1, "Hello"));
		PageLayout page = (PageLayout) activity.findViewById(R.id.jazzy_pager).findViewWithTag("1");
		assertTrue(page.getScrollY() > 0);

		// "cat" is in no phrase, so a dialog says so.
		open(activity, "cat").getView().findViewById(R.id.btnSearchSentence).performClick();
		App.settle();
		assertEquals("No phrase holds this word.", message(ShadowAlertDialog.getLatestAlertDialog()));
	}
}
