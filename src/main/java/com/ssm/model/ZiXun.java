/*
 * A read-only holder matching the ZiXun columns title, content, type, infonum and issue_time; ID
 * and status have no field here.
 */
package com.ssm.model;

public class ZiXun {
	private String title;
	private String content;
	private String type;
	private int infonum;
	private String issue_time;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getType() {
		return type;
	}

	public int getInfonum() {
		return infonum;
	}

	public String getIssue_time() {
		return issue_time;
	}
}
