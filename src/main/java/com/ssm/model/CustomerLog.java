/*
 * Carries one log list entry as strings; content can be set but has no getter here. It is
 * Serializable with no serialVersionUID, so the computed one changes whenever the fields change.
 */
package com.ssm.model;

import java.io.Serializable;

/**
 * One entry of a customer's follow-up log list; digest holds the server's "abstract".
 */
public class CustomerLog implements Serializable {
	private String id;
	private String logType;
	private String createBy;
	/**
	 * The date is kept as text, with no parsing.
	 */
	private String createdDate;
	private String content;
	private String digest;
	/**
	 * A string, not a boolean, so readers compare its text.
	 */
	private String isManual;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLogType() {
		return logType;
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getIsManual() {
		return isManual;
	}

	public void setIsManual(String isManual) {
		this.isManual = isManual;
	}
}
