/*
 * Loads the phrasebook and the dictionary from XML asset files and caches each in a static vector,
 * so a file is parsed again only while its cache is empty. getCategories builds a Category,
 * SubCategory, Sentence tree from detail.xml by element order: each sub_category attaches to the
 * latest title, and each item attaches to the latest sub_category. getSubCategories, getPageIndex
 * and searchSentences walk that cached tree. getDictionary reads dictionary.xml into a flat list,
 * with an overload that filters it. Parse exceptions are swallowed, so whatever was read before a
 * failure is what gets kept.
 */
package com.mimetia.thailand.datacontrol;

import android.content.Context;

import com.mimetia.thailand.entry.Category;
import com.mimetia.thailand.entry.DictionaryEntry;
import com.mimetia.thailand.entry.Sentence;
import com.mimetia.thailand.entry.SubCategory;

import java.io.InputStream;
import java.util.Collections;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class UserService {
	/**
	 * These vectors are returned directly to callers, so any change a caller makes to a returned
	 * list changes the cache.
	 */
	public static Vector<Category> categories = new Vector<Category>();
	public static Vector<DictionaryEntry> dictionaries = new Vector<DictionaryEntry>();
	/**
	 * Builds 5 categories of 5 sub-categories each, 25 in all, with placeholder texts.
	 * Sub-category ids 0 to 4 repeat in every category, and the result is sorted by SubCategory's
	 * natural ordering.
	 */
	public static Vector<SubCategory> getTestCategories(Context ctx) {
		Vector<SubCategory> bookList = new Vector<SubCategory>();
		
		for (int i = 0; i < 5; i++) {
			Category category = new Category();
			category.setId("" + i);
			category.setText_src("cate_src" + i);
			category.setText_tar("cate_tar" + i);
			for (int j = 0; j < 5; j++) {
				SubCategory sub = new SubCategory();
				sub.setId("" + j);
				sub.setText_src("sub_src" + j);
				sub.setText_tar("sub_tar" + j);
				category.getSubCategories().add(sub);
				sub.setCategory(category);
				bookList.add(sub);
			}
		}
		Collections.sort(bookList);
		return bookList;
	}
	/**
	 * Case-sensitive substring match on text_src. An empty filter keeps every entry, while a null
	 * filter or an entry with no text_src throws from contains.
	 */
	public static Vector<DictionaryEntry> getDictionary(Context context, String filter) {
		Vector<DictionaryEntry> entries = getDictionary(context) ;
		Vector<DictionaryEntry> rst = new Vector<DictionaryEntry>();
		for(DictionaryEntry dictionaryEntry : entries) {
			if(dictionaryEntry.getText_src().contains(filter)) {
				rst.add(dictionaryEntry);
			}
		}
		return rst;
	}
	public static Vector<DictionaryEntry> getDictionary(Context context) {
		// Only an empty cache triggers parsing, and parsing appends straight into the static
		// vector.
		if(dictionaries!=null && dictionaries.size()>0) {
			return dictionaries ;
		}
		try {
			InputStream is = context.getAssets().open("data/dictionary.xml"); 
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser myxml = factory.newPullParser();
			myxml.setInput(is, "UTF-8");
			int eventType = myxml.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// Only item elements are read. Attributes that are absent come back as null
					// and are stored as null.
					if (myxml.getName().equals("item")) {
						String id = myxml.getAttributeValue(null, "id");
						DictionaryEntry entry = new DictionaryEntry();
						entry.setId(id);
						String text_src = myxml.getAttributeValue(null,"text_src");
						entry.setText_src(text_src);
						String text_tar = myxml.getAttributeValue(null,"text_tar");
						entry.setText_tar(text_tar);
						String text_pro = myxml.getAttributeValue(null,"text_pro");
						entry.setText_pro(text_pro);
						String sound = myxml.getAttributeValue(null,"sound");
						entry.setSound(sound);
						dictionaries.add(entry);
					}
					break;
				}
				eventType = myxml.next();
			}
			is.close();
		} catch (Exception e) {
		}
		return dictionaries ;
	}
	public static Vector<SubCategory> getSubCategories(Context context) {
		Vector<Category> categories = getCategories(context);
		Vector<SubCategory> subCategories = new Vector<SubCategory>();
		for(Category category : categories) {
			subCategories.addAll(category.getSubCategories());
		}
		// Sorted by SubCategory's natural ordering, so index i refers to this sorted order, not to
		// the order in the file.
		Collections.sort(subCategories);
		return subCategories;
	}
	/**
	 * Returns the sorted index of the first sub-category holding a sentence whose text_src
	 * matches, ignoring case. A miss also returns 0, which looks the same as a match on the first
	 * page.
	 */
	public static  int getPageIndex(Context context, Sentence sentence) {
		Vector<SubCategory> subCategories = getSubCategories( context) ;
		for(int i = 0 ;  i < subCategories.size() ; i ++) {
			SubCategory subCategory = subCategories.get(i);
			for(Sentence s :subCategory.getSentences()) {
				if(s.getText_src().equalsIgnoreCase(sentence.getText_src())) {
					return i ;
				}
			}
		}
		return 0;
	}
	public static Vector<Sentence> searchSentences(Context contetx, String tar) {
		Vector<Category> categories = getCategories(contetx);
		Vector<Sentence> sentences = new Vector<Sentence>();
		for(Category category : categories) {
			for(SubCategory sub : category.getSubCategories()) {
				for(Sentence sen : sub.getSentences()) {
					// Case-sensitive substring match on the target text. Every sentence in the
					// tree is checked, and each match is added in tree order.
					if(sen.getText_tar().contains(tar)) {
						sentences.add(sen);
					}
				}
			}
		}
		return sentences;
	}
	public static Vector<Category> getCategories(Context context) {
		if(categories!=null && categories.size()>0) {
			return categories ;
		}
		Vector<Category> entries = new Vector<Category>();
		try {
			InputStream is = context.getAssets().open("data/detail.xml"); 
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser myxml = factory.newPullParser();
			myxml.setInput(is, "UTF-8");
			int eventType = myxml.getEventType();
			// Incremented before use, so the first sub_category gets index 2 and the next 3,
			// counting across all categories.
			int index = 1 ;
			// Placeholders let an item or sub_category that appears before any parent attach to a
			// detached object instead of hitting null.
			Category category = new Category();
			SubCategory subCategory = new SubCategory();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (myxml.getName().equals("title")) {
						category = new Category();
						entries.add(category);
						String id = myxml.getAttributeValue(null, "id");
						category.setId(id);
						String text_src = myxml.getAttributeValue(null,"text_src");
						category.setText_src(text_src);
						String text_tar = myxml.getAttributeValue(null,"text_tar");
						category.setText_tar(text_tar);
					}
					if (myxml.getName().equals("sub_category")) {
						subCategory = new SubCategory();
						category.getSubCategories().add(subCategory);
						subCategory.setCategory(category);
						index++ ;
						subCategory.setIndex(index);
						String id = myxml.getAttributeValue(null, "id");
						subCategory.setId(id);
						String text_src = myxml.getAttributeValue(null,"text_src");
						subCategory.setText_src(text_src);
						String text_tar = myxml.getAttributeValue(null,"text_tar");
						subCategory.setText_tar(text_tar);
						String img = myxml.getAttributeValue(null,"img");
						subCategory.setImg(img);
					}
					if (myxml.getName().equals("item")) {
						Sentence sentence = new Sentence();
						subCategory.getSentences().add(sentence);
						sentence.setSubCategory(subCategory);
						String id = myxml.getAttributeValue(null, "id");
						sentence.setId(id);
						String text_src = myxml.getAttributeValue(null,"text_src");
						if(text_src!=null) {
							// Literal backslash-n sequences in the attribute become real line
							// breaks.
							sentence.setText_src(text_src.replace("\\n", "\n"));
						}
						String text_tar = myxml.getAttributeValue(null,"text_tar");
						if(text_tar!=null) {
							sentence.setText_tar(text_tar.replace("\\n", "\n"));
						}
						int line = 1;
						try {
							// A missing or non-integer attribute makes parseInt throw, which
							// leaves the default of 1.
							line = Integer.parseInt(myxml.getAttributeValue(null,"line"));
						} catch(Exception e) {}
						sentence.setLine(line);
						
						// weight
						float weight = 1;
						try {
							weight = (float)Double.parseDouble(myxml.getAttributeValue(null,"weight"));
						} catch(Exception e) {}
						sentence.setWeight(weight);
						// text_margin_left
						float text_margin_left = 0;
						try {
							text_margin_left = (float)Double.parseDouble(myxml.getAttributeValue(null,"text_margin_left"));
						} catch(Exception e) {}
						sentence.setText_margin_left(text_margin_left);
						// bkg
						try {
							// bkg is prefixed with FF for full alpha and parsed as a long because
							// the result exceeds int range. For example, "336699" gives
							// 0xFF336699, which becomes a negative ARGB int. A missing attribute
							// gives "FFnull", which fails to parse and leaves bkg unset.
							long bkg = Long.parseLong("FF" + myxml.getAttributeValue(null,"bkg"), 16);
							sentence.setBkg((int)bkg);
						} catch(Exception e) {
						}
						
						String text_pro = myxml.getAttributeValue(null,"text_pro");
						sentence.setText_pro(text_pro);
						String sound = myxml.getAttributeValue(null,"sound");
						sentence.setSound(sound);
						String img = myxml.getAttributeValue(null,"img");
						sentence.setImg(img);
						// text_size
						String text_size = myxml.getAttributeValue(null,"text_size");
						sentence.setText_size(text_size);
						// align
						String text_align = myxml.getAttributeValue(null,"text_align");
						sentence.setText_align(text_align);
						// image_size
						int image_size = 5;
						try {
							image_size = Integer.parseInt(myxml.getAttributeValue(null,"image_size"));
						} catch(Exception e) {}
						sentence.setImage_size(image_size);
						
						// vertical align
						String image_valign = myxml.getAttributeValue(null,"image_valign");
						sentence.setImage_valign(image_valign);
						
						// horizontal align
						String image_halign = myxml.getAttributeValue(null,"image_halign");
						sentence.setImage_halign(image_halign);
						
						// linespan
						String linespan = myxml.getAttributeValue(null,"linespan");
						sentence.setLinespan(linespan);
					}
					break;
				}
				eventType = myxml.next();
			}
			is.close();
		} catch (Exception e) {
		}
		// Assigned even after an exception, so a partial tree is cached if it is non-empty, and an
		// empty result causes a re-parse on the next call.
		categories = entries;
		return entries ;
	}
	
}
