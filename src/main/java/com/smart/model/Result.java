/*
 * Generic BaseResult adding a list of T to the status and message, which can be both set and read.
 */
package com.smart.model;

import java.util.List;

public class Result<T> extends BaseResult {

	private static final long serialVersionUID = -6018425532286375447L;

	private List<T> list;

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}

}
