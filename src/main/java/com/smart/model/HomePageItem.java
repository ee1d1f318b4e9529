/*
 * Home page section extending Base, with a name, logo, int type and a listdata list of
 * HomePageSubItem entries, all read-only.
 */
package com.smart.model;

import java.util.List;

public class HomePageItem extends Base {

	private static final long serialVersionUID = -807219745166354721L;

	private String name;
	private String logo;
	private int type;
	private List<HomePageSubItem> listdata;

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	public int getType() {
		return type;
	}

	public List<HomePageSubItem> getListdata() {
		return listdata;
	}

}
