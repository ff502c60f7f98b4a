/*
 * Serializable, cloneable description of one form field, identified by FieldID. equals and
 * hashCode use FieldID only, so it must be non-null before either is called. Two Field objects
 * with the same FieldID but different names or values count as equal.
 */
package com.ssm.model;

import java.io.Serializable;

public class Field implements Serializable,Cloneable {
	private String FieldID;
	private String FieldName;
	private  String FieldValue;
	private String ControlType;
	private String ReadOnly;
	private String Require;
	private String Value;
	public String getFieldID() {
		return FieldID;
	}
	public void setFieldID(String fieldID) {
		FieldID = fieldID;
	}
	public String getFieldName() {
		return FieldName;
	}
	public void setFieldName(String fieldName) {
		FieldName = fieldName;
	}
	public String getFieldValue() {
		return FieldValue;
	}
	public void setFieldValue(String fieldValue) {
		FieldValue = fieldValue;
	}
	public String getControlType() {
		return ControlType;
	}
	public void setControlType(String controlType) {
		ControlType = controlType;
	}
	public String getReadOnly() {
		return ReadOnly;
	}
	public void setReadOnly(String readOnly) {
		ReadOnly = readOnly;
	}
	public String getRequire() {
		return Require;
	}
	public void setRequire(String require) {
		Require = require;
	}
	public String getValue() {
		return Value;
	}
	public void setValue(String value) {
		Value = value;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof Field) {
			Field st = (Field) o;
			return FieldID.equals(st.getFieldID());
		} else {
			return super.equals(o);
		}
	}

	@Override
	public int hashCode() {
		return FieldID.hashCode();
	}
	@Override
	public Object clone() {
		Field copy =null;
		try {
			copy=(Field) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return copy;
	}
}
