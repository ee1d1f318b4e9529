/*
 * BaseResult that also carries a phone string, read through getPhone.
 */
package com.smart.model;

public class PhoneResult extends BaseResult {

	private static final long serialVersionUID = 6105720435611952788L;

	private String phone;

	public String getPhone() {
		return phone;
	}

}
