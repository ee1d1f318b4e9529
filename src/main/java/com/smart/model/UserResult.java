/*
 * BaseResult that also carries one User, read through getUser.
 */
package com.smart.model;

public class UserResult extends BaseResult {

	private static final long serialVersionUID = -3374526901983128810L;

	private User user;

	public User getUser() {
		return user;
	}

}
