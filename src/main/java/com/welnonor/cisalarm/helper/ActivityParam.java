/*
 * Serializable holder pairing a title with a list of string-keyed maps, so both serialize together
 * as one object.
 */
package com.welnonor.cisalarm.helper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ActivityParam implements Serializable{
	private static final long serialVersionUID = -7060210544600464481L;
	public ArrayList<HashMap<String, String>> mActionList =new ArrayList<HashMap<String, String>>();
	public String mTitle;
}
