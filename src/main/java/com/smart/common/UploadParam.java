/*
 * Holds one report for HttpUploadFile.execute, which sends each non-null string field as a form
 * part and the file paths as file parts.
 */
package com.smart.common;

import java.util.List;

/**
 * 上传参数：用户、内容、栏目、类型和本地文件
 */
public class UploadParam {

	private String uid;
	private String blcontent;
	/**
	 * Local file paths. The list is stored as given, not copied.
	 */
	private List<String> filename;
	private String lmid;
	private String type;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getBlcontent() {
		return blcontent;
	}

	public void setBlcontent(String blcontent) {
		this.blcontent = blcontent;
	}

	public List<String> getFilename() {
		return filename;
	}

	public void setFilename(List<String> filename) {
		this.filename = filename;
	}

	public String getLmid() {
		return lmid;
	}

	public void setLmid(String lmid) {
		this.lmid = lmid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
