/*
 * Result wrapper pairing a Special with a list of items of type T; both stay null until set, and
 * the setter keeps the caller's list itself.
 */
package com.smart.model;

import java.util.List;

public class SubjectContentResult<T> extends BaseResult {

	private static final long serialVersionUID = -1891826029170916177L;

	private Special special;

	private List<T> atclist;

	public List<T> getAtclist() {
		return atclist;
	}

	public Special getSpecial() {
		return special;
	}

	public void setSpecial(Special special) {
		this.special = special;
	}

	public void setAtclist(List<T> atclist) {
		this.atclist = atclist;
	}

}
