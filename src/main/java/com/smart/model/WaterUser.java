/*
 * Bean of five string values about one customer, each with a getter/setter pair that stores and
 * returns the reference unchanged.
 */
package com.smart.model;

public class WaterUser extends Base {

	private static final long serialVersionUID = 1L;
	private String bmcode;
	private String custcode;
	private String custname;
	/**
	 * custcount is a string like the rest, so a caller needing a count must parse it and handle
	 * null itself.
	 */
	private String custcount;
	private String sbcode;
	
	public String getSbcode() {
		return sbcode;
	}

	public void setSbcode(String sbcode) {
		this.sbcode = sbcode;
	}

	public String getCustcode() {
		return custcode;
	}

	public void setCustcode(String custcode) {
		this.custcode = custcode;
	}

	public String getCustcount() {
		return custcount;
	}

	public void setCustcount(String custcount) {
		this.custcount = custcount;
	}

	public String getBmcode() {
		return bmcode;
	}

	public void setBmcode(String bmcode) {
		this.bmcode = bmcode;
	}

	public String getCustname() {
		return custname;
	}

	public void setCustname(String custname) {
		this.custname = custname;
	}
	
}
