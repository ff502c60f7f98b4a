/*
 * Serializable order record with customer, address, area, print state and type, extra project,
 * transfer target, scan person and time, a code, an owner and an approval flag. Every field is a
 * string, null until set, and each getter returns exactly what its setter stored. No checks,
 * conversion or derived values happen here. Field declarations sit between the accessor groups, so
 * the getters for id onward follow the second block.
 */
package com.ssm.model;

import java.io.Serializable;

public class YHDD implements Serializable{
	
	// 客户名字
	private String cstname;
	// 打印状态
	private String usestate;
	// 附加项目
	private String projectname;
	// 地址
	private String addr;
	// 区
	private String areaname;

	public String getAreaname() {
		return areaname;
	}
	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getCstname() {
		return cstname;
	}
	public void setCstname(String cstname) {
		this.cstname = cstname;
	}
	public String getUsestate() {
		return usestate;
	}
	public void setUsestate(String usestate) {
		this.usestate = usestate;
	}
	// 订单Key ID
	private String id;
	// 新区码
	private String newroomid;
	
	// 打印类型
	private String printtype;
	 
	// 转入区域
	private String newareaname;
	
	// 扫描人
	private String scanman;
	
	// 扫描时间
	private String scantime;
	
	// 无忧编号 OnlyCode
	private String OnlyCode;
	
	//所属人 OwnerName
	private String OwnerName;
	
	//是否审批  Extension1
	private String Extension1;
	
	 
	/**
	 * This id is the key for the order; nothing here checks that it is set or unique.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getNewroomid() {
		return newroomid;
	}
	public void setNewroomid(String newroomid) {
		this.newroomid = newroomid;
	}
	public String getPrinttype() {
		return printtype;
	}
	public void setPrinttype(String printtype) {
		this.printtype = printtype;
	}
	public String getNewareaname() {
		return newareaname;
	}
	public void setNewareaname(String newareaname) {
		this.newareaname = newareaname;
	}
	public String getScanman() {
		return scanman;
	}
	public void setScanman(String scanman) {
		this.scanman = scanman;
	}
	/**
	 * Scan time is text, so any date format comes from the caller.
	 */
	public String getScantime() {
		return scantime;
	}
	public void setScantime(String scantime) {
		this.scantime = scantime;
	}
	public String getOnlyCode() {
		return OnlyCode;
	}
	/**
	 * The parameter differs only in case, so the bare name assigns the field.
	 */
	public void setOnlyCode(String onlyCode) {
		OnlyCode = onlyCode;
	}
	public String getOwnerName() {
		return OwnerName;
	}
	public void setOwnerName(String ownerName) {
		OwnerName = ownerName;
	}
	/**
	 * The approval flag is kept as free text; its values are not fixed here.
	 */
	public String getExtension1() {
		return Extension1;
	}
	public void setExtension1(String extension1) {
		Extension1 = extension1;
	}
	public String getProjectname() {
		return projectname;
	}
	public void setProjectname(String projectname) {
		this.projectname = projectname;
	}
	 
}
