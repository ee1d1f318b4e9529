/*
 * Read-only Base subclass with title, picurl and vodid strings and int posttime and hits, the same
 * types these fields have in News.
 */
package com.smart.model;

public class SubjectContent extends Base {

	private static final long serialVersionUID = 1870344119265080217L;

	private String title;
	private String picurl;
	private int posttime;
	private int hits;
	private String vodid;

	public String getTitle() {
		return title;
	}

	public String getPicurl() {
		return picurl;
	}

	public int getPosttime() {
		return posttime;
	}

	public int getHits() {
		return hits;
	}

	public String getVodid() {
		return vodid;
	}

}
