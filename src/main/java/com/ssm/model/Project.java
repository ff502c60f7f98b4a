/*
 * Holds one area ID and name pair; ProjectResult reads these in list order to build its parallel
 * name and ID lists.
 */
package com.ssm.model;

public class Project {
	private String _areaID;
	private String _areaName;

	public void setAreaID(String areaID){
		_areaID=areaID;
	}
	
	public String getAreaID(){
		return _areaID;
	}
	
	public void setAreaName(String areaName){
		_areaName=areaName;
	}
	
	public String getAreaName(){
		return _areaName;
	}
}
