/*
 * Read-only Base subclass whose ten fields match News in name and type, News adding author,
 * comments and type; here every field has a getter and none has a setter.
 */
package com.smart.model;

import java.util.List;

public class TopImg extends Base {

	private static final long serialVersionUID = 7330658174120459981L;

	private String title;
	private String description;
	private String picurl;
	private List<String> pic;
	private String vodid;
	private int posttime;
	private int hits;
	private int ifvote;
	private int connect;
	private String jumpurl;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getPicurl() {
		return picurl;
	}

	public List<String> getPic() {
		return pic;
	}

	public String getVodid() {
		return vodid;
	}

	public int getPosttime() {
		return posttime;
	}

	public int getHits() {
		return hits;
	}

	public int getIfvote() {
		return ifvote;
	}

	public int getConnect() {
		return connect;
	}

	public String getJumpurl() {
		return jumpurl;
	}

}
