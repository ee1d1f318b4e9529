/*
 * Base subclass exposing setters only, for its comments, diggnum and hits counts and its
 * description, picurl and time strings; time is a String rather than an int posttime as in News.
 */
package com.smart.model;

public class ImageNews extends Base {

	private static final long serialVersionUID = -914583300712216057L;

	private int comments;
	private String description;
	private int diggnum;
	private int hits;
	private String picurl;
	private String time;

	public void setComments(int comments) {
		this.comments = comments;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDiggnum(int diggnum) {
		this.diggnum = diggnum;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
