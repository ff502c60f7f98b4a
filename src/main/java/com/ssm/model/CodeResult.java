/*
 * Adds eight string fields to RequestResult, each written only through its setter. Times and
 * status keep whatever text is given, with no parsing or checks.
 */
package com.ssm.model;

public class CodeResult extends RequestResult {
	private String code;
	private String createtime;
	private String name;
	private String phone;
	/**
	 * Kept as text, so callers compare status strings rather than numbers.
	 */
	private String status;
	private String usedtime;
	private String username;
	private String imgurl;

	public void setCode(String code) {
		this.code = code;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUsedtime(String usedtime) {
		this.usedtime = usedtime;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}
