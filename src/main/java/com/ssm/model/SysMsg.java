/*
 * A read-only view of one system notice. Its fields match the SysMsg columns, with from and to
 * standing for msgFrom and msgTo. Nothing in this class assigns them.
 */
package com.ssm.model;

public class SysMsg {
	private String title;
	private String content;
	private int status;
	private String from;
	private String to;
	private String date_time;
	private String noticeType;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getStatus() {
		return status;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getDate_time() {
		return date_time;
	}

	public String getNoticeType() {
		return noticeType;
	}
}
