/*
 * Reply record extending Base with two user names, username and username_s, plus content, an int
 * posttime and an icon; it exposes getters only.
 */
package com.smart.model;

public class Comment_Reply extends Base {

	private static final long serialVersionUID = 3120938854400911807L;

	private String username;
	private String username_s;
	private String content;
	private int posttime;
	private String icon;

	public String getUsername() {
		return username;
	}

	public String getUsername_s() {
		return username_s;
	}

	public String getContent() {
		return content;
	}

	public int getPosttime() {
		return posttime;
	}

	public String getIcon() {
		return icon;
	}

}
