package com.welnonor.cisalarm.query;

/**
 * One contact row of a new user. Gson serialises it by field name in ContInfoFragment.getData, so
 * these names are the keys sent. The strings stay null until set.
 */
public class ContObject {
	private int countid;
	private String contact;
	private String tel;
	private String ftel1;

	public int getCountid() {
		return countid;
	}
	public void setCountid(int countid) {
		this.countid = countid;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getFtel1() {
		return ftel1;
	}
	public void setFtel1(String ftel1) {
		this.ftel1 = ftel1;
	}

}
