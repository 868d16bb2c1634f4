package com.mimetia.thailand.entry;

import java.util.ArrayList;
import java.util.Collections;

/**
 * One page of phrases. Sub-categories order by index; a new one holds an empty Category.
 */
public class SubCategory implements Comparable<SubCategory> {
	String id = "";
	String text_src = "";
	String text_tar = "";
	String img = "";
	int index = 0;
	Category category = new Category();
	ArrayList<Sentence> sentences = new ArrayList<Sentence>();

	public String getId() {
		return id == null ? "" : id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getText_src() {
		return text_src == null ? "" : text_src;
	}
	public void setText_src(String text_src) {
		this.text_src = text_src;
	}
	public String getText_tar() {
		return text_tar == null ? "" : text_tar;
	}
	public void setText_tar(String text_tar) {
		this.text_tar = text_tar;
	}
	public String getImg() {
		return img == null ? "" : img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public Category getCategory() {
		return category;
	}
	public void setCategory(Category category) {
		this.category = category;
	}
	public ArrayList<Sentence> getSentences() {
		return sentences;
	}

	/**
	 * Orders the sentences by line; sentences on one line keep their order.
	 */
	public void sort() {
		Collections.sort(sentences);
	}

	@Override
	public int compareTo(SubCategory another) {
		return index - another.getIndex();
	}
}
