/*
 * Holds one chat message whose fields match the KuaiXinMsg columns except ID, with from and to
 * standing for msgFrom and msgTo. Only from, date_time and partOf have getters, and those are the
 * values KuaiXinMsgDB.sendMsgTimeOut reads to find the row.
 */
package com.ssm.model;

import java.io.Serializable;

public class KuaiXinMsg implements Serializable {
	private String from;
	private String to;
	private String group_id;
	private String groupName;
	private String userName;
	private String content;
	private String date_time;
	private String type;
	private String filePath;
	private String localPath;
	private int voiceTime;
	/**
	 * sendStatus and status are separate fields. The timeout path writes 3 to sendStatus, and a
	 * receipt writes 0 to status. Both start at 0 here, which equals KuaiXinMsgDB.STATUS_RECEIVED.
	 */
	private int sendStatus;
	private int status;
	private String partOf;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate_time() {
		return date_time;
	}

	public void setDate_time(String date_time) {
		this.date_time = date_time;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public void setVoiceTime(int voiceTime) {
		this.voiceTime = voiceTime;
	}

	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getPartOf() {
		return partOf;
	}

	public void setPartOf(String partOf) {
		this.partOf = partOf;
	}
}
