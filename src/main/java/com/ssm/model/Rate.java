/*
 * Serializable rate plan record holding an id, an area name, a plan name, four tiered rate values,
 * a default flag and a memo. All values are strings stored and returned unchanged, with no parsing
 * or checks here, so numeric use and validation fall to callers.
 */
package com.ssm.model;

import java.io.Serializable;

public class Rate implements Serializable{
	//费率ID	
	private String id;
	//通知书类型
	private String areaname;

	//费率 名称
	private String rateplanname;
	//0费率
	private String rateone;
	//1费率
	private String ratetwothree;
	//3费率
	private String ratefourfive;
	//5费率
	private String ratefiveup;
	//是否默认费率 1是,0否
	private String is_default;
	//费率明细
	private String rateplanmemo;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAreaname() {
		return areaname;
	}
	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}
	public String getRateplanname() {
		return rateplanname;
	}
	public void setRateplanname(String rateplanname) {
		this.rateplanname = rateplanname;
	}
	/**
	 * Each rate getter returns the raw string, or null until its setter runs.
	 */
	public String getRateone() {
		return rateone;
	}
	public void setRateone(String rateone) {
		this.rateone = rateone;
	}
	
	public String getRatetwothree() {
		return ratetwothree;
	}
	public void setRatetwothree(String ratetwothree) {
		this.ratetwothree = ratetwothree;
	}
	public String getRatefourfive() {
		return ratefourfive;
	}
	public void setRatefourfive(String ratefourfive) {
		this.ratefourfive = ratefourfive;
	}
	public String getRatefiveup() {
		return ratefiveup;
	}
	public void setRatefiveup(String ratefiveup) {
		this.ratefiveup = ratefiveup;
	}
	/**
	 * The flag is text, so callers compare it against "1" or "0" rather than testing a boolean.
	 */
	public String getIs_default() {
		return is_default;
	}
	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}
	public String getRateplanmemo() {
		return rateplanmemo;
	}
	public void setRateplanmemo(String rateplanmemo) {
		this.rateplanmemo = rateplanmemo;
	}
	
	
}
