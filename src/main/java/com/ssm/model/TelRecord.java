/*
 * Serializable call record of salesperson, customer name and kind, last date and area name, all
 * kept as strings. LastDate is plain text, so its format comes from whoever sets it.
 */
package com.ssm.model;

import java.io.Serializable;

public class TelRecord implements Serializable
{
	private String saler;
	private String cstname;
	private String LastDate;
	private String areaname;
	public String getSaler() {
		return saler;
	}
	public void setSaler(String saler) {
		this.saler = saler;
	}
	public String getCstname() {
		return cstname;
	}
	public void setCstname(String cstname) {
		this.cstname = cstname;
	}
	public String getCstkind() {
		return cstkind;
	}
	public void setCstkind(String cstkind) {
		this.cstkind = cstkind;
	}
	public String getLastDate() {
		return LastDate;
	}
	public void setLastDate(String lastDate) {
		LastDate = lastDate;
	}
	/**
	 * This field is declared below its accessors but works like the other fields; it is null until
	 * setCstkind runs.
	 */
	private String cstkind;
	
	public String getAreaname() {
		return areaname;
	}
	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}
	
}
