package com.ssm.model;

import java.io.Serializable;

/**
 * Fields are read only through getters that turn null into text.
 */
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
	
	public String getRet() {
		// String.valueOf turns a null field into the text "null", so this getter never returns
		// null. The same holds for every getter below.
		return new StringBuilder(String.valueOf(this._ret)).toString();
	}

	public void setRet(String ret) {
		this._ret = ret;
	}

	/**
	 * When the sign-in is not valid, this holds a description rather than a number.
	 */
	public String getQueueNo() {
		return  new StringBuilder(String.valueOf(this._queueNo)).toString();
	}

	public void setErr(String err) {
		this._err = err;
	}
	
		public String getErr() {
			return  new StringBuilder(String.valueOf(this._err)).toString();
		}

	public void setQueueNo(String queueNo) {
		this._queueNo = queueNo;
	}

	public String getCstName() {
		return  new StringBuilder(String.valueOf(this._cstName)).toString();
	}

	public void setCstName(String cstName) {
		this._cstName = cstName;
	}

	public String getSaler() {
		return  new StringBuilder(String.valueOf(this._saler)).toString();
	}

	public void setSaler(String saler) {
		this._saler = saler;
	}

	public String getFaID() {
		return new StringBuilder(String.valueOf(this._faID)).toString();
	}

	public void setFaID(String faID) {
		this._faID = faID;
	}

	public String getFaName() {
		return  new StringBuilder(String.valueOf(this._faName)).toString();
	}

	public void setFaName(String faName) {
		this._faName = faName;
	}


}
