/*
 * Describes one zone as seven key/value string pairs (id, location, zone type, data, type, type2
 * and number), six update flags and an isNew flag. Values and flags are independent, because a
 * value setter never touches the matching flag. Code that edits a value and wants it marked as
 * changed must call both setters. The id pair has no update flag.
 */
package com.welnonor.cisalarm.object;

public class Zone{

	private String locationKey;
	private String locationValue;
	private String zoneTypeKey;
	private String zoneTypeValue;
	private String dataKey;
	private String dataValue;
	private String typeKey;
	private String typeValue;
	private String type2Key;
	private String type2Value;
	private String numberKey;
	private String numberValue;
	private String idKey;
	private String idValue;
	/**
	 * No constructor takes the six update flags; they start false and are set only through their
	 * setters.
	 */
	private boolean isDataUpdate;
	private boolean isLocationUpdate;
	private boolean isZoneTypeUpdate;
	private boolean isTypeUpdate;
	private boolean isType2Update;
	private boolean isNumberUpdate;
	private boolean isNew;
	
	/**
	 * Parameters run id, location, zone type, data, type, type2, number, with each key before its
	 * value, unlike the field order where location comes first. For example, new
	 * Zone("k","7","lk","Hall", ...) stores "7" in idValue and "Hall" in locationValue. All flags
	 * and isNew stay false.
	 */
	public Zone(String idKey, String idValue, String locationKey,
			String locationValue, String zoneTypeKey, String zoneTypeValue,
			String dataKey, String dataValue, String typeKey, String typeValue,
			String type2Key, String type2Value, String numberKey,
			String numberValue) {
		super();
		this.idKey = idKey;
		this.idValue = idValue;
		this.locationKey = locationKey;
		this.locationValue = locationValue;
		this.zoneTypeKey = zoneTypeKey;
		this.zoneTypeValue = zoneTypeValue;
		this.dataKey = dataKey;
		this.dataValue = dataValue;
		this.typeKey = typeKey;
		this.typeValue = typeValue;
		this.type2Key = type2Key;
		this.type2Value = type2Value;
		this.numberKey = numberKey;
		this.numberValue = numberValue;
	}

	/**
	 * Same as the fourteen-argument form, with isNew set from the last argument; the update flags
	 * still start false.
	 */
	public Zone(String idKey, String idValue, String locationKey,
			String locationValue, String zoneTypeKey, String zoneTypeValue,
			String dataKey, String dataValue, String typeKey, String typeValue,
			String type2Key, String type2Value, String numberKey,
			String numberValue, boolean isNew) {
		super();
		this.idKey = idKey;
		this.idValue = idValue;
		this.locationKey = locationKey;
		this.locationValue = locationValue;
		this.zoneTypeKey = zoneTypeKey;
		this.zoneTypeValue = zoneTypeValue;
		this.dataKey = dataKey;
		this.dataValue = dataValue;
		this.typeKey = typeKey;
		this.typeValue = typeValue;
		this.type2Key = type2Key;
		this.type2Value = type2Value;
		this.numberKey = numberKey;
		this.numberValue = numberValue;
		this.isNew = isNew;
	}

	/**
	 * Getters and setters are not grouped in field order; each one reads or writes exactly the
	 * field its name gives.
	 */
	public String getDataKey() {
		return dataKey;
	}

	public void setDataKey(String dataKey) {
		this.dataKey = dataKey;
	}

	public String getLocationKey() {
		return locationKey;
	}

	public void setLocationKey(String locationKey) {
		this.locationKey = locationKey;
	}

	public String getTypeKey() {
		return typeKey;
	}

	public void setTypeKey(String typeKey) {
		this.typeKey = typeKey;
	}

	public String getIdKey() {
		return idKey;
	}

	public void setIdKey(String idKey) {
		this.idKey = idKey;
	}

	public String getDataValue() {
		return dataValue;
	}

	public void setDataValue(String dataValue) {
		this.dataValue = dataValue;
	}

	public String getLocationValue() {
		return locationValue;
	}

	public void setLocationValue(String locationValue) {
		this.locationValue = locationValue;
	}

	public String getZoneTypeKey() {
		return zoneTypeKey;
	}

	public void setZoneTypeKey(String zoneTypeKey) {
		this.zoneTypeKey = zoneTypeKey;
	}

	public String getZoneTypeValue() {
		return zoneTypeValue;
	}

	public void setZoneTypeValue(String zoneTypeValue) {
		this.zoneTypeValue = zoneTypeValue;
	}

	public String getTypeValue() {
		return typeValue;
	}

	public void setTypeValue(String typeValue) {
		this.typeValue = typeValue;
	}

	public String getType2Key() {
		return type2Key;
	}

	public void setType2Key(String type2Key) {
		this.type2Key = type2Key;
	}

	public String getType2Value() {
		return type2Value;
	}

	public void setType2Value(String type2Value) {
		this.type2Value = type2Value;
	}

	public String getNumberKey() {
		return numberKey;
	}

	public void setNumberKey(String numberKey) {
		this.numberKey = numberKey;
	}

	public String getNumberValue() {
		return numberValue;
	}

	public void setNumberValue(String numberValue) {
		this.numberValue = numberValue;
	}
	
	public String getIdValue() {
		return idValue;
	}

	public void setIdValue(String idValue) {
		this.idValue = idValue;
	}

	/**
	 * Flag getters use the is prefix, so bean introspection sees properties such as dataUpdate,
	 * and isNew with setNew forms a property called new.
	 */
	public boolean isDataUpdate() {
		return isDataUpdate;
	}

	/**
	 * Changes only the flag, never dataValue; setDataUpdate(true) after setDataValue("5") is what
	 * marks the new value as updated.
	 */
	public void setDataUpdate(boolean isDataUpdate) {
		this.isDataUpdate = isDataUpdate;
	}

	public boolean isLocationUpdate() {
		return isLocationUpdate;
	}

	public void setLocationUpdate(boolean isLocationUpdate) {
		this.isLocationUpdate = isLocationUpdate;
	}

	public boolean isZoneTypeUpdate() {
		return isZoneTypeUpdate;
	}

	public void setZoneTypeUpdate(boolean isZoneTypeUpdate) {
		this.isZoneTypeUpdate = isZoneTypeUpdate;
	}

	public boolean isTypeUpdate() {
		return isTypeUpdate;
	}

	public void setTypeUpdate(boolean isTypeUpdate) {
		this.isTypeUpdate = isTypeUpdate;
	}

	public boolean isType2Update() {
		return isType2Update;
	}

	public void setType2Update(boolean isType2Update) {
		this.isType2Update = isType2Update;
	}

	public boolean isNumberUpdate() {
		return isNumberUpdate;
	}

	public void setNumberUpdate(boolean isNumberUpdate) {
		this.isNumberUpdate = isNumberUpdate;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}
	
}
