/*
 * Upload outcome: an isOK flag that is false until set, an error message and an icon string, kept
 * beside whatever BaseResult holds. By JavaBeans naming, isOK and setOK describe a property called
 * OK.
 */
package com.smart.model;

import java.io.Serializable;

public class UploadResult extends BaseResult implements Serializable {

	private static final long serialVersionUID = 8461199611635937897L;

	private boolean isOK;
	private String errMessage;
	private String icon;

	public boolean isOK() {
		return isOK;
	}

	public void setOK(boolean isOK) {
		this.isOK = isOK;
	}

	public String getErrMessage() {
		return errMessage;
	}

	public void setErrMessage(String errMessage) {
		this.errMessage = errMessage;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

}
