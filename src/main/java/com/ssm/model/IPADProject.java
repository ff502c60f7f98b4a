/*
 * Holds a document id and name as two strings with plain getters and setters; nothing is checked.
 */
package com.ssm.model;

public class IPADProject {
	private String documentid;
	private String documentname;

	public String getDocumentid() {
		return documentid;
	}

	public void setDocumentid(String documentid) {
		this.documentid = documentid;
	}

	public String getDocumentname() {
		return documentname;
	}

	public void setDocumentname(String documentname) {
		this.documentname = documentname;
	}
}
