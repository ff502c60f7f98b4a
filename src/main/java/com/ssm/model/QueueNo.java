/*
 * Serializable record of a queue number and the customer names bound to it, with a third field for
 * a combined form. Setters store each value as given.
 */
package com.ssm.model;

import java.io.Serializable;

public class QueueNo implements Serializable {
	
	private String cstnames; // 绑定的客户姓名,旺旺号
	private String QueueNo; // 排队号码
	private String cstnamesAndQueueNo;// 绑定的客户姓名,旺旺号、排队号码用×分割

	public String getCstnames() {
		return cstnames;
	}

	public void setCstnames(String cstnames) {
		this.cstnames = cstnames;
	}

	public String getQueueNo() {
		return QueueNo;
	}

	public void setQueueNo(String queueNo) {
		QueueNo = queueNo;
	}

	public String getCstnamesAndQueueNo() {
		return cstnamesAndQueueNo;
	}

	/**
	 * This value is not built from the other two fields; callers must set it themselves.
	 */
	public void setCstnamesAndQueueNo(String cstnamesAndQueueNo) {
		this.cstnamesAndQueueNo = cstnamesAndQueueNo;
	}

}
