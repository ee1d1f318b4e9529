/*
 * Bean of seven string values with plain setter/getter pairs; it extends no class and does not
 * implement Serializable, so an instance held by a serializable object makes writing that object
 * fail.
 */
package com.smart.model;

public class WaterPay{
	private String kphm;
	private String xzyf;
	/**
	 * scye and bcye share names with fields of Data, but nothing here links the two classes or
	 * converts the text to numbers.
	 */
	private String scye;
	private String jfje;
	private String bcye;
	private String sfy;
	private String sfsj;
	
	public void setKphm(String kphm)
	{
		this.kphm=kphm;
	}
	public String getKphm()
	{
		return this.kphm;
	}
	public void setXzyf(String xzyf)
	{
		this.xzyf=xzyf;
	}
	public String getXzyf()
	{
		return this.xzyf;
	}
	public void setScye(String scye)
	{
		this.scye=scye;
	}
	public String getScye()
	{
		return this.scye;
	}
	public void setJfje(String jfje)
	{
		this.jfje=jfje;
	}
	public String getJfje()
	{
		return this.jfje;
	}
	public void setBcye(String bcye)
	{
		this.bcye=bcye;
	}
	public String getBcye()
	{
		return this.bcye;
	}
	public void setSfy(String sfy)
	{
		this.sfy=sfy;
	}
	public String getSfy()
	{
		return this.sfy;
	}
	public void setSfsj(String sfsj)
	{
		this.sfsj=sfsj;
	}
	public String getSfsj()
	{
		return this.sfsj;
	}
}
