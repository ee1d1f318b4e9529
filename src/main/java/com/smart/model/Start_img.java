/*
 * Base subclass adding only a read-only picurl string to the id.
 */
package com.smart.model;

public class Start_img extends Base {

	private static final long serialVersionUID = -7700236014532960952L;

	private String picurl;

	public String getPicurl() {
		return picurl;
	}

}
