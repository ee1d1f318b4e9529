/*
 * Serializable base holding the integer id, with getter and setter, that the entry models here
 * extend.
 */
package com.smart.model;

import java.io.Serializable;

public class Base implements Serializable {

	private static final long serialVersionUID = -3906513385216513264L;

	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
