/*
 * Pairs an output string with an int status; the no-arg constructor leaves output null and stat at
 * zero.
 */
package com.welnonor.cisalarm.object;

public class Output {
	
	//输出
	private String output;
	//输出状态
	private int stat;
	
	public Output(){};
	
	public Output(String output, int stat) {
		super();
		this.output = output;
		this.stat = stat;
	}

	public String getOutput() {
		return output;
	}
	public void setOutput(String output) {
		this.output = output;
	}
	public int getStat() {
		return stat;
	}
	public void setStat(int stat) {
		this.stat = stat;
	}
	
}
