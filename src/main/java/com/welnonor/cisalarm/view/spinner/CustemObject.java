/*
 * Wraps one string; toString returns it, and the spinner shows it as the row title.
 */
package com.welnonor.cisalarm.view.spinner;

public class CustemObject {
	public String data = "";
	
	@Override
	public String toString() {
		return data;
	}
}
