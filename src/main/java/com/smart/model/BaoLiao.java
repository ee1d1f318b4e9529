/*
 * Serializable item extending Base with text fields, int counters and a picurl list of strings;
 * every field is read only through getters except hits, which setHits can change.
 */
package com.smart.model;

import java.util.List;

public class BaoLiao extends Base {

	private static final long serialVersionUID = -6823311020575144935L;

	private String title;
	private String description;
	private String icon;
	private int hits;
	private int posttime;
	private int number;
	private List<String> picurl;
	private String type;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getIcon() {
		return icon;
	}

	public int getHits() {
		return hits;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}

	public int getPosttime() {
		return posttime;
	}

	public int getNumber() {
		return number;
	}

	public List<String> getPicurl() {
		return picurl;
	}

	public String getType() {
		return type;
	}

}
