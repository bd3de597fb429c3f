/*
 * Serializable article record whose public fields are filled by name from JSON; only the read flag
 * is kept outside the public fields.
 */
package com.belriro.entity;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

import org.json.JSONObject;

public class Article implements Serializable {

	public int id;
	public int hits;
	public int favorite;
	public int categoryId;
	public String title;
	public String resume;
	public String body;
	public String coverUrl;
	public int digest;
	public String smartTimeFmt;
	public String publishedTimeFmt;
	public String linkUrl;
	public String shareUrl;
	public int isLink;
	public int reviewNum;

	/**
	 * Starts false on every new instance and is changed through setRead.
	 */
	private boolean hasRead = false;
	
	/**
	 * Turns the org.json object back into text and lets fastjson map its keys onto the fields of
	 * the same names.
	 */
	public static Article fromJsonObject(JSONObject json) {
		return JSON.parseObject(json.toString(), Article.class);
	}
	
	public boolean hasRead() {
		return hasRead;
	}

	public void setRead(boolean read) {
		hasRead = read;
	}
}
