/*
 * Plain pair of province and city strings for a mobile number; setters and getters pass values
 * through unchanged.
 */
package com.ssm.model;

public class TelProperty {

	private String MobileProvince;
	private String MobileCity;

	public String getMobileProvince() {
		return MobileProvince;
	}

	public void setMobileProvince(String mobileProvince) {
		this.MobileProvince = mobileProvince;
	}

	public String getMobileCity() {
		return MobileCity;
	}

	public void setMobileCity(String mobileCity) {
		this.MobileCity = mobileCity;
	}
}
