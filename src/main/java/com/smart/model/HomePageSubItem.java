/*
 * Serializable entry inside a HomePageItem list, with its own aid rather than a Base id, plus
 * title, author, an int posttime, a vodid string and a pic list of strings; getters only.
 */
package com.smart.model;

import java.io.Serializable;
import java.util.List;

public class HomePageSubItem implements Serializable {

	private static final long serialVersionUID = 2978045611237409466L;

	private int aid;
	private String title;
	private String author;
	private int posttime;
	private String vodid;
	private List<String> pic;

	public int getAid() {
		return aid;
	}

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public int getPosttime() {
		return posttime;
	}

	public String getVodid() {
		return vodid;
	}

	public List<String> getPic() {
		return pic;
	}

}
