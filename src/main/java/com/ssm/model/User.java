/*
 * Holds a user's profile and login fields as strings, each with a plain getter and setter and no
 * checks. The first fifteen fields match User table columns; the table also has a headPath column,
 * which has no field here. Some spellings differ from KuaiXinFriends, so take care when copying
 * values between the two.
 */
package com.ssm.model;

public class User {
	/**
	 * bipAccount is also a RecentFriends column and a KuaiXinFriends field, so the same account
	 * string appears in both tables.
	 */
	private String bipAccount;
	private String userID;
	private String userName;
	private String sessionID;
	/**
	 * employeeID has a capital ID, matching the User column, whereas KuaiXinFriends and
	 * RecentFriends use employeeId.
	 */
	private String employeeID;
	private String mobile;
	private String joinDate;
	private String dept;
	private String post;
	private String unitName;
	/**
	 * Sex is kept as text, matching its TEXT column.
	 */
	private String sex;
	private String loginName;
	private String password;
	/**
	 * A string, so login kinds are told apart by their text.
	 */
	private String loginType;
	private String company;
	/**
	 * officeTel and the six fields after it have no column in the User table that onCreate makes,
	 * so they cannot be stored there.
	 */
	private String officeTel;
	private String homeTel;
	private String email;
	private String address;
	private String city;
	private String province;
	private String zip;

	public String getBipAccount() {
		return bipAccount;
	}

	public void setBipAccount(String bipAccount) {
		this.bipAccount = bipAccount;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public String getEmployeeID() {
		return employeeID;
	}

	public void setEmployeeID(String employeeID) {
		this.employeeID = employeeID;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getJoinDate() {
		return joinDate;
	}

	public void setJoinDate(String joinDate) {
		this.joinDate = joinDate;
	}

	public String getDept() {
		return dept;
	}

	public void setDept(String dept) {
		this.dept = dept;
	}

	public String getPost() {
		return post;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getOfficeTel() {
		return officeTel;
	}

	public void setOfficeTel(String officeTel) {
		this.officeTel = officeTel;
	}

	public String getHomeTel() {
		return homeTel;
	}

	public void setHomeTel(String homeTel) {
		this.homeTel = homeTel;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}
}
