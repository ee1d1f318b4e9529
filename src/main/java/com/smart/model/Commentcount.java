/*
 * Serializable pair of counts, digg_num and comments, exposed through getters only and not based
 * on Base.
 */
package com.smart.model;

import java.io.Serializable;

public class Commentcount implements Serializable {

	private static final long serialVersionUID = -1198722315470082461L;

	private int digg_num;
	private int comments;

	public int getDigg_num() {
		return digg_num;
	}

	public int getComments() {
		return comments;
	}

}
