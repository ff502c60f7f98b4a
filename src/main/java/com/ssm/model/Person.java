/*
 * Plain holder for eight string fields describing one person, such as name, loupan, yx and a start
 * and end time. Every field starts null, and each setter stores its argument as given, with no
 * parsing or checks on startTime or endTime.
 */
package com.ssm.model;

public class Person {

	private String name;
	
	private String loupan;
	
	private String station;
	
	private String recent;
	
	private String startTime;
	
	private String endTime;
	
	private String yx;
	
	private String other;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLoupan() {
		return loupan;
	}

	public void setLoupan(String loupan) {
		this.loupan = loupan;
	}

	public String getStation() {
		return station;
	}

	public void setStation(String station) {
		this.station = station;
	}

	public String getRecent() {
		return recent;
	}

	public void setRecent(String recent) {
		this.recent = recent;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getYx() {
		return yx;
	}

	public void setYx(String yx) {
		this.yx = yx;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}
	
	
}
