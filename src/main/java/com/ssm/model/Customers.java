/*
 * Customer record made of string fields plus a list of Field entries; it is serializable,
 * cloneable and ordered by gjdate. compareTo parses gjdate as yyyy-MM-dd on both sides. clone is
 * shallow, so a copy shares the Field list and its Field objects with the original. For that
 * reason, running fitCusValue on a clone also blanks the original's entries.
 */
package com.ssm.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class Customers implements Serializable,Comparable<Customers>,Cloneable{

	private String cstid;
	private String cstname;
	private String cstkind;
	private String cstxb;
	private String csthandtel;
	private String csthandtel2;
	private String csttel;
	private String csttel2;
	private String gjdate;
	private String saler;
	private String cardid;
	private String Birthday;
	private String csttype;
	private String weixinNo;
	
	private String email;
	private String cstfax;
	private String remark;
	private String card;
	
	private String areaid;
	private String Province;
	private String City;
	private String iscj;
	
	private String htroomname;
	
	private String Proj;
	private String contractid;
	public String getProj() {
		return Proj;
	}
	public void setProj(String proj) {
		Proj = proj;
	}
	public String getCstid() {
		return cstid;
	}
	public void setCstid(String cstid) {
		this.cstid = cstid;
	}
	public String getCstname() {
		return cstname;
	}
	public void setCstname(String cstname) {
		this.cstname = cstname;
	}
	public String getCstxb() {
		return cstxb;
	}
	public void setCstxb(String cstxb) {
		this.cstxb = cstxb;
	}
	public String getCsthandtel() {
		return csthandtel;
	}
	public void setCsthandtel(String csthandtel) {
		this.csthandtel = csthandtel;
	}
	public String getGjdate() {
		return gjdate;
	}
	public void setGjdate(String gjdate) {
		this.gjdate = gjdate;
	}
	
	public String getCsthandtel2() {
		return csthandtel2;
	}
	public void setCsthandtel2(String csthandtel2) {
		this.csthandtel2 = csthandtel2;
	}
	public String getSaler() {
		return saler;
	}
	public void setSaler(String saler) {
		this.saler = saler;
	}
	public String getCstkind() {
		return cstkind;
	}
	public void setCstkind(String cstkind) {
		this.cstkind = cstkind;
	}
	public String getCardid() {
		return cardid;
	}
	public void setCardid(String cardid) {
		this.cardid = cardid;
	}
	public String getBirthday() {
		return Birthday;
	}
	public void setBirthday(String birthday) {
		Birthday = birthday;
	}
	public String getCsttype() {
		return csttype;
	}
	public void setCsttype(String csttype) {
		this.csttype = csttype;
	}
	public String getCsttel() {
		return csttel;
	}
	public void setCsttel(String csttel) {
		this.csttel = csttel;
	}
	public String getCsttel2() {
		return csttel2;
	}
	public void setCsttel2(String csttel2) {
		this.csttel2 = csttel2;
	}
	public String getWeixinNo() {
		return weixinNo;
	}
	public void setWeixinNo(String weixinNo) {
		this.weixinNo = weixinNo;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getCstfax() {
		return cstfax;
	}
	public void setCstfax(String cstfax) {
		this.cstfax = cstfax;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getCard() {
		return card;
	}
	public void setCard(String card) {
		this.card = card;
	}
	public String getAreaid() {
		return areaid;
	}
	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}
	public String getProvince() {
		return Province;
	}
	public void setProvince(String province) {
		Province = province;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getIscj() {
		return iscj;
	}
	public void setIscj(String iscj) {
		this.iscj = iscj;
	}
	/**
	 * 按跟进日期升序排序
	 */
	@Override
	public int compareTo(Customers arg0) {
		int result=0; 
		// Only the day counts, because parse reads the leading yyyy-MM-dd text and ignores
		// anything after it. Two values on the same day therefore compare as 0.
		SimpleDateFormat sd=new SimpleDateFormat("yyyy-MM-dd");
		try {
			// The sign of the millisecond difference picks the result. If this gjdate is a later
			// day, diff is positive and 1 is returned; an earlier day gives -1 and the same day
			// gives 0.
			long diff=sd.parse(gjdate).getTime()-sd.parse(arg0.gjdate).getTime();
			if(diff>0){
				result=1;
			}else if(diff<0){
				result=-1;
			}
		} catch (ParseException e) {
			// If either gjdate does not parse, result stays 0, so the pair sorts as equal.
			e.printStackTrace();
		}
		return result; 
	}
	/**
	 * The field has the same name as its type. It is null until setField is called, and
	 * fitCusValue needs it set.
	 */
	private List<Field> Field;
	public List<Field> getField() {
		return Field;
	}
	public void setField(List<Field> field) {
		Field = field;
	}
	public String getHtroomname() {
		return htroomname;
	}
	public void setHtroomname(String htroomname) {
		this.htroomname = htroomname;
	}
	@Override
	public Object clone() {
		Customers copy =null;
		try {
			copy=(Customers) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return copy;
	}
	
	/**
	 * Nulls ControlType, FieldName, FieldValue, ReadOnly and Require on each entry but keeps
	 * FieldID and Value. Field.equals and hashCode therefore still work on the blanked entries.
	 */
	public void fitCusValue(){
		int count=Field.size();
		for (int i = 0; i < count; i++) {
			Field.get(i).setControlType(null);
			Field.get(i).setFieldName(null);
			Field.get(i).setFieldValue(null);
			Field.get(i).setReadOnly(null);
			Field.get(i).setRequire(null);
		}
	}
	public String getContractid() {
		return contractid;
	}
	public void setContractid(String contractid) {
		this.contractid = contractid;
	}
	
}
