/*
 * Serializable news entry extending Base that has every TopImg field, with author, comments and
 * type added. Text, picture, vodid, posttime, ifvote, connect and jumpurl fields can be both read
 * and written, while hits, author, comments and type have getters only.
 */
package com.smart.model;

import java.util.List;

public class News extends Base {

	private static final long serialVersionUID = -2235489532140958313L;

	private String title;
	private String description;
	private String picurl;
	/**
	 * pic holds a list of strings beside the single picurl string; getPic returns the stored list
	 * itself, so changes made through it affect this News.
	 */
	private List<String> pic;
	private String vodid;
	/**
	 * posttime is an int, so passing it to DateUtil.getSubTime widens it to long without loss.
	 */
	private int posttime;
	private int hits;
	private String author;
	private int comments;
	private int type;
	private int ifvote;
	private int connect;
	private String jumpurl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public List<String> getPic() {
		return pic;
	}

	public void setPic(List<String> pic) {
		this.pic = pic;
	}

	public String getVodid() {
		return vodid;
	}

	public void setVodid(String vodid) {
		this.vodid = vodid;
	}

	public int getPosttime() {
		return posttime;
	}

	public void setPosttime(int posttime) {
		this.posttime = posttime;
	}

	public int getHits() {
		return hits;
	}

	public String getAuthor() {
		return author;
	}

	public int getComments() {
		return comments;
	}

	public int getType() {
		return type;
	}

	public int getIfvote() {
		return ifvote;
	}

	public void setIfvote(int ifvote) {
		this.ifvote = ifvote;
	}

	public int getConnect() {
		return connect;
	}

	public void setConnect(int connect) {
		this.connect = connect;
	}

	public String getJumpurl() {
		return jumpurl;
	}

	public void setJumpurl(String jumpurl) {
		this.jumpurl = jumpurl;
	}

}
