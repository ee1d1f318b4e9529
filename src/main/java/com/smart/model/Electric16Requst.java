/*
 * BaseResult that also carries a transaction string, readable through getTransaction.
 */
package com.smart.model;

public class Electric16Requst extends BaseResult {

	private static final long serialVersionUID = -2665139807215393358L;

	private String transaction;

	public String getTransaction() {
		return transaction;
	}

}
