package com.mimetia.thailand.entry;

import java.util.Vector;

/**
 * A category of data/detail.xml and its sub-categories. Getters map null to an empty string.
 */
public class Category {
	String id = "";
	String text_src = "";
	String text_tar = "";
	Vector<SubCategory> subCategories = new Vector<SubCategory>();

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
	public Vector<SubCategory> getSubCategories() {
		return subCategories;
	}
}
