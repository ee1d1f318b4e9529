/*
 * Model with type, url, name and title strings plus an id set through Base, and a static parse
 * that builds one from a JSON response.
 */
package com.smart.model;

import org.json.JSONObject;

public class EmergencyFirst extends Base {

	private static final long serialVersionUID = 1093922449080922452L;

	private String iftype;
	private String jumpurl;
	private String fname;
	
	
	
	public String getIftype() {
		return iftype;
	}



	public void setIftype(String iftype) {
		this.iftype = iftype;
	}



	public String getJumpurl() {
		return jumpurl;
	}



	public void setJumpurl(String jumpurl) {
		this.jumpurl = jumpurl;
	}



	public String getFname() {
		return fname;
	}



	public void setFname(String fname) {
		this.fname = fname;
	}



	/**
	 * fname is left null here while title, iftype and jumpurl start empty.
	 */
	public EmergencyFirst() {
		this.setId(0);
		this.setTitle("");
		this.setIftype("");
		this.setJumpurl("");
	}

	/**
	 * Sets only id and title; iftype, jumpurl and fname stay null.
	 */
	public EmergencyFirst(Integer id, String titile) {
		this.setId(id);
		this.setTitle(titile);
	}

	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Always returns an object: the defaults (id 0, empty strings) unless status is 1 and list
	 * holds id and title. Any JSON error is swallowed, so a response whose list has an id but no
	 * title yields that id with an empty title.
	 */
	public static EmergencyFirst parse(JSONObject response) {
		
		EmergencyFirst data = new EmergencyFirst();
		try {
			if (response != null && response.getInt("status") == 1) {
				JSONObject json = response.getJSONObject("list");
				if (json != null) {

					data.setId(json.getInt("id"));
					data.setTitle(json.getString("title"));

				}
			}

		} catch (Exception e) {

		}
		return data;

	}

}
