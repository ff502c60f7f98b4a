/*
 * Holds an area's id and name as strings with plain accessors; being Serializable lets it pass
 * through Java serialization.
 */
package com.ssm.model;

import java.io.Serializable;

public class Area implements Serializable {
	private String areaid;
	private String areaname;

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}
}
