/*
 * Subclass of TopImg that adds only its own serialVersionUID.
 */
package com.smart.model;

public class Index_img extends TopImg {

	private static final long serialVersionUID = -143804983925549187L;

}
