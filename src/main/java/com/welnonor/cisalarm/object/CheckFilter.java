package com.welnonor.cisalarm.object;

/**
 * One row of a check list (filters, video linkage channels). A row without a father tid is a
 * group header; a channel row names the tid of the device it belongs to.
 */
public class CheckFilter {

	private String title;
	private boolean checked;
	private String fatherTid;

	public CheckFilter(String title, boolean checked) {
		this(title, checked, null);
	}

	public CheckFilter(String title, boolean checked, String fatherTid) {
		this.title = title;
		this.checked = checked;
		this.fatherTid = fatherTid;
	}

	public String getTitle() {
		return title;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getFatherTid() {
		return fatherTid;
	}
}
