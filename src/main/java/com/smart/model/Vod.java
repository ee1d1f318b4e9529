/*
 * Serializable read-only entry, not based on Base, with title, picurl and ios strings, an int
 * posttime and an int type.
 */
package com.smart.model;

import java.io.Serializable;

public class Vod implements Serializable {

	private static final long serialVersionUID = 8295637201455519373L;

	private String title;
	private String picurl;
	private int posttime;
	private String ios;
	private int type;

	public String getTitle() {
		return title;
	}

	public String getPicurl() {
		return picurl;
	}

	public int getPosttime() {
		return posttime;
	}

	public String getIos() {
		return ios;
	}

	public int getType() {
		return type;
	}

}
