/*
 * Holds one follow-up log's fields as nine strings, each with a plain getter and setter and no
 * checks, so null or any text passes through. It shares id, logType and isManual with CustomerLog
 * and adds saler, varchar00 to varchar02, date01 and date02.
 */
package com.ssm.model;

/**
 * A follow-up log's detail; sent as JSON (loginfo) through its getters.
 */
public class CustomerLogInfo {
	private String id;
	private String logType;
	private String saler;
	private String varchar00;
	private String varchar01;
	private String varchar02;
	/**
	 * Both date fields are plain text, so whatever format the caller sets goes out unchanged.
	 */
	private String date01;
	private String date02;
	/**
	 * A string like CustomerLog's isManual, compared as text.
	 */
	private String isManual;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLogType() {
		return logType;
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}

	public String getSaler() {
		return saler;
	}

	public void setSaler(String saler) {
		this.saler = saler;
	}

	public String getVarchar00() {
		return varchar00;
	}

	public void setVarchar00(String varchar00) {
		this.varchar00 = varchar00;
	}

	public String getVarchar01() {
		return varchar01;
	}

	public void setVarchar01(String varchar01) {
		this.varchar01 = varchar01;
	}

	public String getVarchar02() {
		return varchar02;
	}

	public void setVarchar02(String varchar02) {
		this.varchar02 = varchar02;
	}

	public String getDate01() {
		return date01;
	}

	public void setDate01(String date01) {
		this.date01 = date01;
	}

	public String getDate02() {
		return date02;
	}

	public void setDate02(String date02) {
		this.date02 = date02;
	}

	public String getIsManual() {
		return isManual;
	}

	public void setIsManual(String isManual) {
		this.isManual = isManual;
	}
}
