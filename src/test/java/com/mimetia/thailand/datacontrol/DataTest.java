/*
 * Exercises the data layer in Robolectric's application context. It covers UserService's parsed
 * categories, sub-categories and sentences, its page lookup and sentence search, and the WatranDB
 * bookmark table. getCategories must return the very same Vector on a second call. The bookmark
 * test asserts an empty table at its start and deletes all rows at its end.
 */
package com.mimetia.thailand.datacontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mimetia.thailand.entry.Category;
import com.mimetia.thailand.entry.Sentence;
import com.mimetia.thailand.entry.SubCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

	Context context = RuntimeEnvironment.getApplication();

	@Test
	public void detailParsesInPageOrderWithAttributesDefaultsAndOneCache() {
		Vector<Category> categories = UserService.getCategories(context);
		assertSame(categories, UserService.getCategories(context));
		assertEquals(3, categories.size());
		Vector<SubCategory> subs = UserService.getSubCategories(context);
		assertEquals(5, subs.size());
		for (int i = 0; i < subs.size(); i++)
			assertEquals(i + 2, subs.get(i).getIndex());
		assertSame(categories.get(1), subs.get(2).getCategory());

		Sentence hello = subs.get(0).getSentences().get(0);
		// Hello sets its own background and takes weight 1 and image size 5; the temple sentence
		// sets weight 2, image size 4, a line span and a picture.
		assertEquals(0xFFFFE0B2, hello.getBkg());
		assertEquals(1f, hello.getWeight(), 0);
		assertEquals(5, hello.getImage_size());
		assertSame(subs.get(0), hello.getSubCategory());
		Sentence temple = subs.get(2).getSentences().get(0);
		assertEquals(2f, temple.getWeight(), 0);
		assertEquals(4, temple.getImage_size());
		assertEquals("2", temple.getLinespan());
		assertEquals("temple.png", temple.getImg());
	}

	@Test
	public void pageIndexAndSentenceSearch() {
		Sentence stop = UserService.searchSentences(context, "จอด").get(0);
		assertEquals("Stop here", stop.getText_src());
		// getPageIndex gives 3 for the parsed sentence and 0 for a sentence built here whose
		// source is not in the data.
		assertEquals(3, UserService.getPageIndex(context, stop));
		Sentence unknown = new Sentence();
		unknown.setText_src("Where is the beach?");
		assertEquals(0, UserService.getPageIndex(context, unknown));
		Vector<Sentence> go = UserService.searchSentences(context, "ไป");
		assertEquals(2, go.size());
		assertEquals("Go straight", go.get(0).getText_src());
		assertEquals("To the hotel, please", go.get(1).getText_src());
	}

	/**
	 * Builds a sentence keyed by its id and the ids of its sub-category and category; the chained
	 * setters need a new Sentence to come with a sub-category that has a category.
	 */
	static Sentence sentence(String id, String sub, String cat, String source) {
		Sentence s = new Sentence();
		s.setId(id);
		s.setText_src(source);
		s.getSubCategory().setId(sub);
		s.getSubCategory().getCategory().setId(cat);
		return s;
	}

	@Test
	public void bookmarksAreKeyedBySentenceSubCategoryAndCategory() {
		WatranDB db = new WatranDB(context);
		assertTrue(db.isBookMarkEmpty());
		db.addBookMark(sentence("1", "2", "1", "Thank you"));
		// The three marks share sentence id 1 and differ only in sub-category or category id, so a
		// lookup or removal has to match all three ids.
		db.addBookMark(sentence("1", "2", "3", "Water, please"));
		db.addBookMark(sentence("1", "3", "2", "Stop here"));
		assertTrue(db.hasBookMark("1", "2", "3"));
		assertFalse(db.hasBookMark("1", "1", "2"));

		db.removeBookMark("1", "2", "3");
		Vector<Sentence> marks = db.getAllBookMarks();
		assertEquals(2, marks.size());
		// After the removal two marks remain: Stop here with its sub-category and category ids,
		// then Thank you.
		assertEquals("Stop here", marks.get(0).getText_src());
		assertEquals("3", marks.get(0).getSubCategory().getId());
		assertEquals("2", marks.get(0).getSubCategory().getCategory().getId());
		assertEquals("Thank you", marks.get(1).getText_src());

		db.deleteDataFromTable(WatranDB.BOOKMARK_TABLE_NAME);
		assertTrue(db.isBookMarkEmpty());
	}
}
