/*
 * Bean for one customer record: string fields for code, name, address, company and cusleft, an
 * amount held both as a double and as a string, an int status, and a list of ChargeInfo entries.
 */
package com.smart.model;

import java.util.List;

public class ElectricUser extends Base{

	private static final long serialVersionUID = 1L;
	private String cuscode;
	private String cusname;
	private String address;
	private String eleccompany;
	private String cusleft;
	/**
	 * Primitive, so it reads 0.0 before any setter call; shouldchargeNum is a separate string and
	 * the two are never kept in step here.
	 */
	private double shouldcharge;
	private String shouldchargeNum;
	/**
	 * Null until setChargeInfo runs; the setter keeps the caller's own list, so later changes to
	 * that list show through the getter.
	 */
	private List<ChargeInfo> chargeInfo;
	/**
	 * Defaults to 0; this class attaches no meaning to its values.
	 */
	private int status;
	
	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public void setCuscode(String cuscode)
	{
		this.cuscode=cuscode;
	}
	public String getCuscode()
	{
		return this.cuscode;
	}
	public void setCusname(String cusname)
	{
		this.cusname=cusname;
	}
	public String getCusname()
	{
		return this.cusname;
	}
	public void setAddress(String address)
	{
		this.address=address;
	}
	public String getAddress()
	{
		return this.address;
	}
	public void setEleccompany(String eleccompany)
	{
		this.eleccompany=eleccompany;
	}
	public String getEleccompany()
	{
		return this.eleccompany;
	}
	public void setCusleft(String cusleft)
	{
		this.cusleft=cusleft;
	}
	public String getCusleft()
	{
		return this.cusleft;
	}
	public void setShouldcharge(double shouldcharge)
	{
		this.shouldcharge=shouldcharge;
	}
	public double getShouldcharge()
	{
		return this.shouldcharge;
	}
	public void setShouldchargeNum(String shouldchargeNum)
	{
		this.shouldchargeNum=shouldchargeNum;
	}
	public String getShouldchargeNum()
	{
		return this.shouldchargeNum;
	}
	public void setChargeInfo(List<ChargeInfo> chargeinfo)
	{
		this.chargeInfo=chargeinfo;
	}
	public List<ChargeInfo> getChargeInfo()
	{
		return this.chargeInfo;
	}

}
