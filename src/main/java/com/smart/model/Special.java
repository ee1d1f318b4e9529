/*
 * Serializable title and picurl pair with getters only, not based on Base and so without an id.
 */
package com.smart.model;

import java.io.Serializable;

public class Special implements Serializable {

	private static final long serialVersionUID = -5437112689260337160L;

	private String title;
	private String picurl;

	public String getTitle() {
		return title;
	}

	public String getPicurl() {
		return picurl;
	}

}
