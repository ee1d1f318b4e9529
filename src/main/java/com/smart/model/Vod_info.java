/*
 * Bean of nine string fields for one item, each set and returned unchanged by a plain accessor
 * pair, with no parsing or checks.
 */
package com.smart.model;

public class Vod_info extends Base {

	private static final long serialVersionUID = 1L;

	private String aid;
	/**
	 * urls and vod_url are separate fields; setting one never changes the other.
	 */
	private String urls;
	private String title;
	private String description;
	private String n;
	/**
	 * comments and clicks are kept as text with no numeric check, so a caller wanting counts must
	 * parse them and handle null or non-numeric values.
	 */
	private String comments;
	private String clicks;
	/**
	 * posttime is stored as given; no date format is applied or checked.
	 */
	private String posttime;
	private String vod_url;

	public String getVod_url() {
		return vod_url;
	}

	public void setVod_url(String vod_url) {
		this.vod_url = vod_url;
	}

	public void setAid(String _aid) {
		this.aid = _aid;
	}

	public String getAid() {
		return this.aid;
	}

	public void setUrls(String _urls) {
		this.urls = _urls;
	}

	public String getUrls() {
		return this.urls;
	}

	public void setTitle(String _title) {
		this.title = _title;
	}

	public String getTitle() {
		return this.title;
	}

	public void setDescription(String _description) {
		this.description = _description;
	}

	public String getDescription() {
		return this.description;
	}

	public void setN(String _n) {
		this.n = _n;
	}

	public String getN() {
		return this.n;
	}

	public void setComments(String _comments) {
		this.comments = _comments;
	}

	public String getComments() {
		return this.comments;
	}

	public void setClicks(String _clicks) {
		this.clicks = _clicks;
	}

	public String getClicks() {
		return this.clicks;
	}

	public void setPosttime(String _posttime) {
		this.posttime = _posttime;
	}

	public String getPosttime() {
		return this.posttime;
	}
}
