/*
 * Mutable holder for one zone's six text values; ZoneInfoFragment's popup writes them and
 * ZoneAdapter's row edits update them. Gson serialises it by field name, so renaming a field
 * changes the keys in ZoneInfoFragment.getData's JSON.
 */
package com.welnonor.cisalarm.query;

public class ZoneObject {
	private String zoneid;
	private String aposition;
	private String fsensortp;
	private String fadddate;
	/**
	 * Holds a spinner label text, which ZoneAdapter matches back to an index by exact string
	 * comparison.
	 */
	private String type;
	private String fsensorkind;
	
	public String getZoneid() {
		return zoneid;
	}
	public void setZoneid(String zoneid) {
		this.zoneid = zoneid;
	}
	public String getAposition() {
		return aposition;
	}
	public void setAposition(String aposition) {
		this.aposition = aposition;
	}
	public String getFsensortp() {
		return fsensortp;
	}
	public void setFsensortp(String fsensortp) {
		this.fsensortp = fsensortp;
	}
	public String getFadddate() {
		return fadddate;
	}
	public void setFadddate(String fadddate) {
		this.fadddate = fadddate;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getFsensorkind() {
		return fsensorkind;
	}
	public void setFsensorkind(String fsensorkind) {
		this.fsensorkind = fsensorkind;
	}

}
