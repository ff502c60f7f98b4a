/*
 * Serializable sign-in reply holding a validity code, error text, queue number, customer name,
 * salesperson and two fa fields. Every getter returns String.valueOf of its field rather than the
 * field itself.
 */
package com.ssm.model;

import java.io.Serializable;

public class SignIn implements Serializable
{
	// 是否有效,1有效,0无效
	private  String _ret;
	private String _err; 
	// 排队号(无效的时候,此为描述)
	private String _queueNo; 
	private String _cstName;
	private String _saler;
	private String _faName;
	private String _faID;
	
	/**
	 * String.valueOf turns an unset field into the text "null", so this never returns null;
	 * callers must compare with "null" instead of testing for null.
	 */
	public String getRet() {
		return String.valueOf(this._ret);
	}

	public void setRet(String ret) {
		this._ret = ret;
	}

	public String getQueueNo() {
		return String.valueOf(this._queueNo);
	}

	public void setErr(String err) {
		this._err = err;
	}
	
		/**
		 * Follows the same rule as the other getters: a missing error comes back as the text
		 * "null".
		 */
		public String getErr() {
			return String.valueOf(this._err);
		}

	public void setQueueNo(String queueNo) {
		this._queueNo = queueNo;
	}

	public String getCstName() {
		return String.valueOf(this._cstName);
	}

	public void setCstName(String cstName) {
		this._cstName = cstName;
	}

	public String getSaler() {
		return String.valueOf(this._saler);
	}

	public void setSaler(String saler) {
		this._saler = saler;
	}

	public String getFaID() {
		return String.valueOf(this._faID);
	}

	public void setFaID(String faID) {
		this._faID = faID;
	}

	public String getFaName() {
		return String.valueOf(this._faName);
	}

	public void setFaName(String faName) {
		this._faName = faName;
	}


}
