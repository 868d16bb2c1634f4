/*
 * Holds one dictionary entry's id, source text, target text, pronunciation and sound name. Each
 * getter returns an empty string in place of null, so callers need no null checks even after a
 * setter was given null.
 */
package com.mimetia.thailand.entry;

public class DictionaryEntry {
	String id = "";
	String text_src = "";
	String text_tar = "";
	String sound = "";
	String text_pro = "";
	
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
	public String getSound() {
		return sound == null ? "" : sound;
	}
	public void setSound(String sound) {
		this.sound = sound;
	}
	public String getText_pro() {
		return text_pro == null ? "" : text_pro;
	}
	public void setText_pro(String text_pro) {
		this.text_pro = text_pro;
	}
	
}
