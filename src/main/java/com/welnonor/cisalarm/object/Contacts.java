/*
 * Holds one contact as key/value string pairs for two phone numbers, a name and an id, plus
 * checked flags for both phones and the name, and an isNew flag. Every field is read and written
 * only through plain getters and setters. Setting a value never changes its checked flag, so
 * callers must keep the two in step themselves.
 */
package com.welnonor.cisalarm.object;

public class Contacts{

	private String phoneOneKey;
	private String phoneOneValue;
	private String phoneTwoKey;
	private String phoneTwoValue;
	private String nameKey;
	private String nameValue;
	private String idKey;
	private String idValue;
	/**
	 * No constructor takes the three checked flags; they start false and change only through their
	 * setters, and the id pair has no flag at all.
	 */
	private boolean phoneOneChecked;
	private boolean phoneTwoChecked;
	private boolean nameChecked;
	private boolean isNew;
	
	/**
	 * Stores the eight strings in parameter order, which matches the field order, and leaves all
	 * checked flags and isNew false; for example new
	 * Contacts("p1","111","p2","222","n","x","i","9") gives getIdValue() "9" and isNew() false.
	 */
	public Contacts(String phoneOneKey, String phoneOneValue,
			String phoneTwoKey, String phoneTwoValue, String nameKey,
			String nameValue, String idKey, String idValue) {
		super();
		this.phoneOneKey = phoneOneKey;
		this.phoneOneValue = phoneOneValue;
		this.phoneTwoKey = phoneTwoKey;
		this.phoneTwoValue = phoneTwoValue;
		this.nameKey = nameKey;
		this.nameValue = nameValue;
		this.idKey = idKey;
		this.idValue = idValue;
	}

	/**
	 * Same as the eight-argument form but also sets isNew from the last argument; the checked
	 * flags still start false.
	 */
	public Contacts(String phoneOneKey, String phoneOneValue,
			String phoneTwoKey, String phoneTwoValue, String nameKey,
			String nameValue, String idKey, String idValue, boolean isNew) {
		super();
		this.phoneOneKey = phoneOneKey;
		this.phoneOneValue = phoneOneValue;
		this.phoneTwoKey = phoneTwoKey;
		this.phoneTwoValue = phoneTwoValue;
		this.nameKey = nameKey;
		this.nameValue = nameValue;
		this.idKey = idKey;
		this.idValue = idValue;
		this.isNew = isNew;
	}
	
	public String getPhoneOneKey() {
		return phoneOneKey;
	}

	public void setPhoneOneKey(String phoneOneKey) {
		this.phoneOneKey = phoneOneKey;
	}

	public String getPhoneOneValue() {
		return phoneOneValue;
	}

	public void setPhoneOneValue(String phoneOneValue) {
		this.phoneOneValue = phoneOneValue;
	}

	public String getPhoneTwoKey() {
		return phoneTwoKey;
	}

	public void setPhoneTwoKey(String phoneTwoKey) {
		this.phoneTwoKey = phoneTwoKey;
	}

	public String getPhoneTwoValue() {
		return phoneTwoValue;
	}

	public void setPhoneTwoValue(String phoneTwoValue) {
		this.phoneTwoValue = phoneTwoValue;
	}

	public String getNameKey() {
		return nameKey;
	}

	public void setNameKey(String nameKey) {
		this.nameKey = nameKey;
	}

	public String getNameValue() {
		return nameValue;
	}

	public void setNameValue(String nameValue) {
		this.nameValue = nameValue;
	}

	public String getIdKey() {
		return idKey;
	}

	public void setIdKey(String idKey) {
		this.idKey = idKey;
	}

	public String getIdValue() {
		return idValue;
	}

	public void setIdValue(String idValue) {
		this.idValue = idValue;
	}

	public boolean isPhoneOneChecked() {
		return phoneOneChecked;
	}

	public void setPhoneOneChecked(boolean phoneOneChecked) {
		this.phoneOneChecked = phoneOneChecked;
	}

	public boolean isPhoneTwoChecked() {
		return phoneTwoChecked;
	}

	public void setPhoneTwoChecked(boolean phoneTwoChecked) {
		this.phoneTwoChecked = phoneTwoChecked;
	}

	public boolean isNameChecked() {
		return nameChecked;
	}

	public void setNameChecked(boolean nameChecked) {
		this.nameChecked = nameChecked;
	}

	/**
	 * Named in the bean boolean style, so isNew() and setNew(boolean) together form a property
	 * called new.
	 */
	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}
	
}
