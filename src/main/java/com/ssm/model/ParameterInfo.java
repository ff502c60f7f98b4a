package com.ssm.model;

/**
 * Holds one key and its valut as they arrive, with no checks.
 */
public class ParameterInfo {
	private String key;
	private String valut;
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getValut() {
		return valut;
	}
	public void setValut(String valut) {
		this.valut = valut;
	}
	
}
