/*
 * Wraps one string, matching the record column of CalculatorRecord.
 */
package com.ssm.model;

public class CalculatorRecord {
	private String record;

	public String getRecord() {
		return record;
	}

	public void setRecord(String record) {
		this.record = record;
	}
}
