/*
 * Serializable comment extending Base with user details, text, an int posttime and a String
 * number. Most fields can be set as well as read, so an instance can be filled in code; furl is
 * read-only. Note that number is a String here but an int in BaoLiao.
 */
package com.smart.model;

public class Comment extends Base {

	private static final long serialVersionUID = -1551923800442364173L;

	private String uid;
	private String username;
	private String content;
	private String icon;
	private String furl;
	private int posttime;
	private String number;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getFurl() {
		return furl;
	}

	public int getPosttime() {
		return posttime;
	}

	public void setPosttime(int posttime) {
		this.posttime = posttime;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

}
