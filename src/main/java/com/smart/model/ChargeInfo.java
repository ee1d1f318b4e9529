/*
 * Three string values held with plain getter/setter pairs; ElectricUser keeps a list of these as
 * its charge entries, and nothing here parses or checks the text.
 */
package com.smart.model;

public class ChargeInfo extends Base{

	private static final long serialVersionUID = 1L;
	private String elecdate;
	private String chargesum;
	private String voilatesum;
	
	public void setElecdate(String elecdate)
	{
		this.elecdate=elecdate;
	}
	public String getElecdate()
	{
		return this.elecdate;
	}
	public void setChargesum(String chargesum)
	{
		this.chargesum=chargesum;
	}
	public String getChargesum()
	{
		return this.chargesum;
	}
	public void setVoilatesum(String voilatesum)
	{
		this.voilatesum=voilatesum;
	}
	public String getVoilatesum()
	{
		return this.voilatesum;
	}
}
