/*
 * Result wrapper holding one Commentcount, whose accessors are named getList and setList although
 * the field is data.
 */
package com.smart.model;

public class Result_data extends BaseResult {

	private static final long serialVersionUID = 1927860768116603403L;

	private Commentcount data;

	public Commentcount getList() {
		return data;
	}

	public void setList(Commentcount data) {
		this.data = data;
	}
}
