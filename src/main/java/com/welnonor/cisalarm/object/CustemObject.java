/*
 * Wraps a single string, which toString returns unchanged.
 */
package com.welnonor.cisalarm.object;

public class CustemObject  {
	
	public String data="";
	
	@Override
	public String toString() {
		return this.data;
	}

}
