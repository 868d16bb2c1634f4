/*
 * Holds one sentence's source, target and pronunciation texts, its image and sound names, and its
 * layout values: weight, left margin, line number, text size and alignment, background colour, and
 * image size and alignment. It also holds the SubCategory it belongs to. compareTo orders
 * sentences by line number, so sorting puts them in line order.
 */
package com.mimetia.thailand.entry;

import android.graphics.Color;

public class Sentence implements Comparable<Sentence>{
	
	String id = "";
	float weight = 1.0f;
	float text_margin_left = 0f;
	int line = 1;
	String text_src = "";
	String text_tar = "";
	String text_pro = "";
	String text_size = "";
	String text_align = "";
	/**
	 * An ARGB colour int; gray is used until setBkg is called.
	 */
	int bkg = Color.GRAY;
	String img = "";
	int image_size = 5;
	String image_valign = "";
	String image_halign = "";
	String linespan = "";
	String sound = "";
	/**
	 * Starts as a new instance so that code such as WatranDB can set ids on it without a null
	 * check; setSubCategory can still replace it with null.
	 */
	SubCategory subCategory = new SubCategory();
	
	
	
	
	public float getText_margin_left() {
		return text_margin_left;
	}
	public void setText_margin_left(float text_margin_left) {
		this.text_margin_left = text_margin_left;
	}
	public float getWeight() {
		return weight;
	}
	public void setWeight(float weight) {
		this.weight = weight;
	}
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
	public int getLine() {
		return line;
	}
	public void setLine(int line) {
		this.line = line;
	}
	
	public String getText_pro() {
		return text_pro == null ? "" : text_pro;
	}
	public void setText_pro(String text_pro) {
		this.text_pro = text_pro;
	}
	public String getText_size() {
		return text_size == null ? "" : text_size;
	}
	public void setText_size(String text_size) {
		this.text_size = text_size;
	}
	/**
	 * Unlike most String getters here, this one can return null if setText_align was given null.
	 */
	public String getText_align() {
		return text_align;
	}
	public void setText_align(String text_align) {
		this.text_align = text_align;
	}
	public int getBkg() {
		return bkg;
	}
	public void setBkg(int bkg) {
		this.bkg = bkg;
	}
	public String getImg() {
		return img == null ? "" : img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	
	
	public int getImage_size() {
		return image_size;
	}
	public void setImage_size(int image_size) {
		this.image_size = image_size;
	}
	public String getImage_valign() {
		return image_valign == null ? "" : image_valign;
	}
	public void setImage_valign(String image_valign) {
		this.image_valign = image_valign;
	}
	public String getImage_halign() {
		return image_halign == null ? "" : image_halign;
	}
	public void setImage_halign(String image_halign) {
		this.image_halign = image_halign;
	}
	
	/**
	 * Replaces a null value with "" in the field itself, not just in the returned value.
	 */
	public String getLinespan() {
		if(linespan == null)
			linespan = "";
		return linespan;
	}
	public void setLinespan(String linespan) {
		this.linespan = linespan;
	}
	public String getSound() {
		return sound == null ? "" : sound;
	}
	public void setSound(String sound) {
		this.sound = sound;
	}
	
	
	public SubCategory getSubCategory() {
		return subCategory;
	}
	public void setSubCategory(SubCategory subCategory) {
		this.subCategory = subCategory;
	}
	
	@Override
	public int compareTo(Sentence another) {
		return line - another.getLine();
	}
	
	
	
}
