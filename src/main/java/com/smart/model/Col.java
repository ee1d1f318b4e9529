/*
 * Base subclass carrying a name, logo and jumpurl; only the name can be changed after creation,
 * through setName.
 */
package com.smart.model;

public class Col extends Base {

	private static final long serialVersionUID = 5128463220739805418L;

	private String name;
	private String logo;
	private String jumpurl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public String getJumpurl() {
		return jumpurl;
	}

}
