/*
 * Carries a receipt's sender, receiver, time and group id as strings.
 * KuaiXinMsgDB.updateMsgWithReceipt reads from, to and date_time and matches them against msgFrom,
 * msgTo and date_time.
 */
package com.ssm.model;

public class KuaiXinChatReceipt {
	private String from;
	private String group_id;
	private String to;
	private String date_time;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getDate_time() {
		return date_time;
	}

	public void setDate_time(String date_time) {
		this.date_time = date_time;
	}
}
