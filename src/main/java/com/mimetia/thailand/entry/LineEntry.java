package com.mimetia.thailand.entry;

import java.util.ArrayList;

/**
 * The sentences of one row of a page. Type 2 is a row with a sentence that spans the others.
 */
public class LineEntry {
	int type = 1;
	ArrayList<Sentence> sentences = new ArrayList<Sentence>();

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public ArrayList<Sentence> getSentences() {
		return sentences;
	}
}
