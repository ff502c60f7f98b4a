/*
 * Plain holder pairing a string id with a display name; accessors store and return values
 * unchanged.
 */
package com.ssm.model;

public class QuanCeng
{
	private String quanId;
	private String quanName;
	public String getQuanId() {
		return quanId;
	}
	public void setQuanId(String quanId) {
		this.quanId = quanId;
	}
	public String getQuanName() {
		return quanName;
	}
	public void setQuanName(String quanName) {
		this.quanName = quanName;
	}
	
}
