/*
 * Holds four ints for one menu entry: two name ids, an icon id and an unread count, all zero until
 * set.
 */
package com.welnonor.cisalarm.object;

public class MenuItem {
	
	private int nameId;
	private int eNameId;
	private int IconId;
	private int unreadCount;
	
	public int getNameId() {
		return nameId;
	}
	public void setNameId(int nameId) {
		this.nameId = nameId;
	}
	public int geteNameId() {
		return eNameId;
	}
	public void seteNameId(int eNameId) {
		this.eNameId = eNameId;
	}
	public int getIconId() {
		return IconId;
	}
	/**
	 * Writes the capitalised IconId field; the parameter iconId differs from it only in case.
	 */
	public void setIconId(int iconId) {
		IconId = iconId;
	}
	public int getUnreadCount() {
		return unreadCount;
	}
	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
	
}
