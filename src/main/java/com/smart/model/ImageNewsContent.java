/*
 * Serializable holder of a title and a photourl list of strings, not based on Base, with getters
 * only.
 */
package com.smart.model;

import java.io.Serializable;
import java.util.List;

public class ImageNewsContent implements Serializable {

	private static final long serialVersionUID = 4026918375513389724L;

	private String title;
	private List<String> photourl;

	public String getTitle() {
		return title;
	}

	public List<String> getPhotourl() {
		return photourl;
	}

}
