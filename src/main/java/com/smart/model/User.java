/*
 * Serializable user profile, not based on Base, with a String uid, account and profile strings, an
 * int sex and an int money. uid, username, question and money are read-only, while password,
 * truename, sex, email and icon also have setters and can be changed on the same object.
 */
package com.smart.model;

import java.io.Serializable;

public class User implements Serializable {

	private static final long serialVersionUID = 2451687390122465093L;

	private String uid;
	private String username;
	private String password;
	private String truename;
	private int sex;
	private String email;
	private String icon;
	private String question;
	private int money;

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getQuestion() {
		return question;
	}

	public int getMoney() {
		return money;
	}

}
