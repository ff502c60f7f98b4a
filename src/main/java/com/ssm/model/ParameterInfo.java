package com.ssm.model;

/**
 * Holds one key and its value as they arrive, with no checks.
 */
public class ParameterInfo {
	private String key;
	private String value;
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	
}
