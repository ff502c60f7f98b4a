/*
 * Holds a sale scheme's nine fields as strings. Only _id and _name can be read back, through
 * get_id and getName; the dates, operator, area, type and memo can only be set.
 */
package com.ssm.model;

/**
 * A sale scheme of a project. The field name _name is read by reflection (ManualActivity's
 * scheme list), so keep it.
 */
public class SaleProject {
	private String _id;
	private String _name;
	private String _startDate;
	private String _endDate;
	private String _createdDate;
	private String _operator;
	private String _areaName;
	private String _typeName;
	private String _memo;

	/**
	 * Named get_id rather than getId, so code that looks for a getId accessor by name finds none.
	 */
	public String get_id() {
		return _id;
	}

	public void set_id(String id) {
		_id = id;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public void setStartDate(String startDate) {
		_startDate = startDate;
	}

	public void setEndDate(String endDate) {
		_endDate = endDate;
	}

	public void setCreatedDate(String createdDate) {
		_createdDate = createdDate;
	}

	public void setOperator(String operator) {
		_operator = operator;
	}

	public void setAreaName(String areaName) {
		_areaName = areaName;
	}

	public void setTypeName(String typeName) {
		_typeName = typeName;
	}

	public void setMemo(String memo) {
		_memo = memo;
	}
}
