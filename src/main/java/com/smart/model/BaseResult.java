/*
 * Serializable status and message pair; UpdateHelper treats status 1 as success, and several
 * result classes here extend it.
 */
package com.smart.model;

import java.io.Serializable;

public class BaseResult implements Serializable {

	private static final long serialVersionUID = 4412880452338813715L;

	private int status;
	private String msg;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

}
