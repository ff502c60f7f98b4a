/*
 * Holds one recent-chat entry whose fields line up with the RecentFriends columns, in places under
 * different names. It is Serializable, so the whole entry can pass through Java serialization.
 * Most fields have a getter and a setter; orderFlag can only be written, and status and mood can
 * only be read here.
 */
package com.ssm.model;

import java.io.Serializable;

public class KuaiXinFriends implements Serializable {
	private String bipAccount;
	private String userName;
	private String mobile;
	private String dept;
	private String sex;
	private String employeeId;
	private String post;
	private String unitName;
	private String joinDate;
	private String partOf;
	private String headPath;
	private String msgDateTime;
	private String type;
	private String msg;
	/**
	 * unReadNum and msgStatus are ints, so both are 0 on a new instance until a setter runs.
	 */
	private int unReadNum;
	private int msgStatus;
	/**
	 * Spelt groupid here, while the RecentFriends column is group_id.
	 */
	private String groupid;
	/**
	 * A long matches SQLite's 64-bit INTEGER, so values beyond the int range fit without
	 * truncation.
	 */
	private long orderFlag;
	/**
	 * status and mood have getters only; nothing in this class assigns them, so a new instance
	 * returns null for both.
	 */
	private String status;
	private String mood;

	public String getBipAccount() {
		return bipAccount;
	}

	public void setBipAccount(String bipAccount) {
		this.bipAccount = bipAccount;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getDept() {
		return dept;
	}

	public void setDept(String dept) {
		this.dept = dept;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public String getPost() {
		return post;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getJoinDate() {
		return joinDate;
	}

	public void setJoinDate(String joinDate) {
		this.joinDate = joinDate;
	}

	public String getPartOf() {
		return partOf;
	}

	public void setPartOf(String partOf) {
		this.partOf = partOf;
	}

	public String getHeadPath() {
		return headPath;
	}

	public void setHeadPath(String headPath) {
		this.headPath = headPath;
	}

	public String getMsgDateTime() {
		return msgDateTime;
	}

	public void setMsgDateTime(String msgDateTime) {
		this.msgDateTime = msgDateTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getUnReadNum() {
		return unReadNum;
	}

	public void setUnReadNum(int unReadNum) {
		this.unReadNum = unReadNum;
	}

	public int getMsgStatus() {
		return msgStatus;
	}

	public void setMsgStatus(int msgStatus) {
		this.msgStatus = msgStatus;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public void setOrderFlag(long orderFlag) {
		this.orderFlag = orderFlag;
	}

	public String getStatus() {
		return status;
	}

	public String getMood() {
		return mood;
	}
}
