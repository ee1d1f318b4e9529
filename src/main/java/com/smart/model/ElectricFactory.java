/*
 * Bean holding a name and three codes, each behind a getter/setter pair that stores and returns
 * the string reference unchanged.
 */
package com.smart.model;

public class ElectricFactory extends Base{

	private static final long serialVersionUID = 1L;
	private String name;
	/**
	 * These three fields start with a capital letter, and their accessors keep that spelling after
	 * get/set, such as getBank_code.
	 */
	private String Bank_code;
	private String Bureau_code;
	private String Teller_number;
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	
	public String getBank_code() {
		return this.Bank_code;
	}
	
	public void setBank_code(String Bank_code) {
		this.Bank_code = Bank_code;
	}
	
	public String getBureau_code() {
		return this.Bureau_code;
	}
	
	public void setBureau_code(String Bureau_code) {
		this.Bureau_code = Bureau_code;
	}
	
	public String getTeller_number() {
		return this.Teller_number;
	}
	
	public void setTeller_number(String Teller_number) {
		this.Teller_number = Teller_number;
	}
}
