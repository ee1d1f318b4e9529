/*
 * Flat bean of nineteen string fields, each stored and returned unchanged by its own setter and
 * getter, with no parsing, trimming or null checks. Values that look numeric are still text, so a
 * caller needing a number must parse it and handle null or empty input itself.
 */
package com.smart.model;

public class Data extends Base{

	private static final long serialVersionUID = 1L;
	/**
	 * sl, sybs, bybs, sf, ljclf and wsclf share names with fields of WaterHistory, custcode,
	 * custname and sbcode with WaterUser, and scye and bcye with WaterPay; nothing in these
	 * classes copies values between them.
	 */
	private String sl;
	private String custphone;
	private String bcsf;
	private String sybs;
	private String sbcode;
	private String qtfy;
	private String bcye;
	private String sf;
	private String code;
	private String wyj;
	/**
	 * Unlike the other fields this one is upper case, so its accessors are setMSG and getMSG.
	 */
	private String MSG;
	private String address;
	private String custcode;
	private String scye;
	private String bybs;
	private String bcys;
	private String ljclf;
	private String custname;
	private String wsclf;
	
	public void setSl(String sl)
	{
		this.sl=sl;
	}
	public String getSl()
	{
		return this.sl;
	}
	public void setCustphone(String custphone)
	{
		this.custphone=custphone;
	}
	public String getCustphone()
	{
		return this.custphone;
	}
	public void setBcsf(String bcsf)
	{
		this.bcsf=bcsf;
	}
	public String getBcsf()
	{
		return this.bcsf;
	}
	public void setSybs(String sybs)
	{
		this.sybs=sybs;
	}
	public String getSybs()
	{
		return this.sybs;
	}
	public void setSbcode(String sbcode)
	{
		this.sbcode=sbcode;
	}
	public String getSbcode()
	{
		return this.sbcode;
	}
	public void setQtfy(String qtfy)
	{
		this.qtfy=qtfy;
	}
	public String getQtfy()
	{
		return this.qtfy;
	}
	public void setBcye(String bcye)
	{
		this.bcye=bcye;
	}
	public String getBcye()
	{
		return this.bcye;
	}
	public void setSf(String sf)
	{
		this.sf=sf;
	}
	public String getSf()
	{
		return this.sf;
	}
	public void setCode(String code)
	{
		this.code=code;
	}
	public String getCode()
	{
		return this.code;
	}
	public void setWyj(String wyj)
	{
		this.wyj=wyj;
	}
	public String getWyj()
	{
		return this.wyj;
	}
	public void setMSG(String MSG)
	{
		this.MSG=MSG;
	}
	public String getMSG()
	{
		return this.MSG;
	}
	public void setAddress(String address)
	{
		this.address=address;
	}
	public String getAddress()
	{
		return this.address;
	}
	public void setCustcode(String custcode)
	{
		this.custcode=custcode;
	}
	public String getCustcode()
	{
		return this.custcode;
	}
	public void setScye(String scye)
	{
		this.scye=scye;
	}
	public String getScye()
	{
		return this.scye;
	}
	public void setBybs(String bybs)
	{
		this.bybs=bybs;
	}
	public String getBybs()
	{
		return this.bybs;
	}
	public void setBcys(String bcys)
	{
		this.bcys=bcys;
	}
	public String getBcys()
	{
		return this.bcys;
	}
	public void setLjclf(String ljclf)
	{
		this.ljclf=ljclf;
	}
	public String getLjclf()
	{
		return this.ljclf;
	}
	public void setCustname(String custname)
	{
		this.custname=custname;
	}
	public String getCustname()
	{
		return this.custname;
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
