/*
 * Result wrapper holding one Vod_info in a field named list, read and written through getList and
 * setList.
 */
package com.smart.model;

import java.io.Serializable;

public class Vod_Result extends BaseResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private Vod_info list;

	public Vod_info getList() {
		return list;
	}

	public void setList(Vod_info list) {
		this.list = list;
	}

}
