/*
 * BaseResult that also carries one Data object, read through getData.
 */
package com.smart.model;

public class WaterResult extends BaseResult {

	private static final long serialVersionUID = 5563029481977125640L;

	private Data data;

	public Data getData() {
		return data;
	}

}
