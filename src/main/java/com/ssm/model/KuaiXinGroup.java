/*
 * Serializable record for a group and its latest-message state: name, creator, recent message,
 * unread count and message status. Identity rests only on group_id. Two objects with the same
 * group_id but a different id, name or unread count are therefore equal, and a HashSet keeps just
 * one of them.
 */
package com.ssm.model;

import java.io.Serializable;

public class KuaiXinGroup implements Serializable{
	/**
	 * Not used by equals or hashCode; group_id is.
	 */
	private int id;
	private String groupName;
	private String createDate;
	private String createBy;
	private String partOf;
	private String group_id;//群的唯一标识
	private String msgDateTime;
	/**
	 * Stored and returned unchanged; nothing in this class derives it from msgDateTime.
	 */
	private long orderFlag;
	private int unReadNum;//未读消息数量
	private String recentMsg;
	private int msgStatus;//消息状态
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getCreateBy() {
		return createBy;
	}
	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}
	public String getPartOf() {
		return partOf;
	}
	public void setPartOf(String partOf) {
		this.partOf = partOf;
	}
	public int getUnReadNum() {
		return unReadNum;
	}
	public void setUnReadNum(int unReadNum) {
		this.unReadNum = unReadNum;
	}
	public String getRecentMsg() {
		return recentMsg;
	}
	public void setRecentMsg(String recentMsg) {
		this.recentMsg = recentMsg;
	}
	public String getGroup_id() {
		return group_id;
	}
	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}
	public String getMsgDateTime() {
		return msgDateTime;
	}
	public void setMsgDateTime(String msgDateTime) {
		this.msgDateTime = msgDateTime;
	}
	public long getOrderFlag() {
		return orderFlag;
	}
	public void setOrderFlag(long orderFlag) {
		this.orderFlag = orderFlag;
	}
	public int getMsgStatus() {
		return msgStatus;
	}
	public void setMsgStatus(int msgStatus) {
		this.msgStatus = msgStatus;
	}
	@Override
	public boolean equals(Object o) {
		if (o instanceof KuaiXinGroup) {
			KuaiXinGroup st = (KuaiXinGroup) o;
			// group_id must be non-null here and in hashCode, or a NullPointerException is thrown.
			return group_id.equals(st.group_id);
		} else {
			return super.equals(o);
		}
	}

	@Override
	public int hashCode() {
		return group_id.hashCode();
	}
	
}
