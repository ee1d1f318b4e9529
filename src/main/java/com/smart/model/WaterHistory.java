/*
 * Bean of nine string values with plain setter/getter pairs; unlike most model classes here it
 * extends nothing and is not declared Serializable, so an instance held by a serializable object
 * makes writing that object fail.
 */
package com.smart.model;

public class WaterHistory{
	
	private String sl;
	private String sybs;
	private String bybs;
	private String ysny;
	private String hjfy;
	private String sf;
	/**
	 * Amount-like values are kept as text, so any totals must be computed by the caller after
	 * parsing, and null or empty input has to be handled there.
	 */
	private String ljclf;
	private String qtxm;
	private String wsclf;
	
	public void setSl(String sl)
	{
		this.sl=sl;
	}
	public String getSl()
	{
		return this.sl;
	}
	public void setSybs(String sybs)
	{
		this.sybs=sybs;
	}
	public String getSybs()
	{
		return this.sybs;
	}
	public void setBybs(String bybs)
	{
		this.bybs=bybs;
	}
	public String getBybs()
	{
		return this.bybs;
	}
	public void setYsny(String ysny)
	{
		this.ysny=ysny;
	}
	public String getYsny()
	{
		return this.ysny;
	}
	public void setHjfy(String hjfy)
	{
		this.hjfy=hjfy;
	}
	public String getHjfy()
	{
		return this.hjfy;
	}
	public void setSf(String sf)
	{
		this.sf=sf;
	}
	public String getSf()
	{
		return this.sf;
	}
	public void setLjclf(String ljclf)
	{
		this.ljclf=ljclf;
	}
	public String getLjclf()
	{
		return this.ljclf;
	}
	public void setQtxm(String qtxm)
	{
		this.qtxm=qtxm;
	}
	public String getQtxm()
	{
		return this.qtxm;
	}
	public void setWsclf(String wsclf)
	{
		this.wsclf=wsclf;
	}
	public String getWsclf()
	{
		return this.wsclf;
	}
	
}
