/*
 * Bean of a name and a watercode, both strings passed through unchanged by their getters and
 * setters.
 */
package com.smart.model;

public class WaterFactory extends Base{
	private static final long serialVersionUID = 1L;

	private String name;
	private String watercode;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getWatercode() {
		return watercode;
	}
	public void setWatercode(String watercode) {
		this.watercode = watercode;
	}
	
}
