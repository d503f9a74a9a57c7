package com.welnonor.cisalarm.object;

/**
 * One area of a part-2000 panel, from "runtime.areas" ({"00":{stat, t_stat, name}}).
 */
public class Area {

	// 状态: away / open
	private String stat;
	// 状态时间
	private String t_stat;
	private String name;

	public String getStat() {
		return stat;
	}

	public String getT_stat() {
		return t_stat;
	}

	public String getName() {
		return name;
	}
}
