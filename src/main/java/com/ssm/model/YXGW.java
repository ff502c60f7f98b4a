/*
 * Holds seven strings with plain accessors and no checks; id can be set but has no getter here.
 */
package com.ssm.model;

public class YXGW {
	private String id;
	private String title;
	/**
	 * Plain text, so its format is whatever the setter received.
	 */
	private String createtime;
	private String creater;
	private String dept;
	private String reviewer;
	/**
	 * Stored as given; it is not checked as a link.
	 */
	private String url;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getCreater() {
		return creater;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public String getDept() {
		return dept;
	}

	public void setDept(String dept) {
		this.dept = dept;
	}

	public String getReviewer() {
		return reviewer;
	}

	public void setReviewer(String reviewer) {
		this.reviewer = reviewer;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
