/*
 * Read-only record extending Base with title, liveurl, picurl, description and copyfrom strings.
 * Unlike News, posttime and hits are Strings here, so callers must parse them before date
 * formatting or arithmetic.
 */
package com.smart.model;

public class Live extends Base {

	private static final long serialVersionUID = -4470933652809361205L;

	private String title;
	private String liveurl;
	private String picurl;
	private String description;
	private String copyfrom;
	private String posttime;
	private String hits;

	public String getTitle() {
		return title;
	}

	public String getLiveurl() {
		return liveurl;
	}

	public String getPicurl() {
		return picurl;
	}

	public String getDescription() {
		return description;
	}

	public String getCopyfrom() {
		return copyfrom;
	}

	public String getPosttime() {
		return posttime;
	}

	public String getHits() {
		return hits;
	}

}
