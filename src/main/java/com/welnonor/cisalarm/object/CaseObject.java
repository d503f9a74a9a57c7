/*
 * Mutable holder for one record row, where every field has a getter and a setter except time,
 * which has only a setter. It carries two separate states: fstatus holds the server's state word,
 * and status holds the label shown to the user. Nothing in the class links the two, so whoever
 * fills a row has to set both to keep them consistent.
 */
package com.welnonor.cisalarm.object;

/**
 * One row of the police / repair / inspect record query (query/QueryRecordActivity).
 */
public class CaseObject {

	// 案件id
	private String case_id;
	// 任务id
	private String task_id;
	// 到场设备tid
	private String arrive_tid;
	// 外键
	private String foreignkey;
	// 群组tid
	private String group_tid;
	// 任务内容
	private String task;
	// 服务器状态: assigned/accepted/finished 或 waiting/processing/closed
	private String fstatus;
	// 派单时间
	private String assign_time;
	// 结束时间
	private String close_time;
	// 接单时间
	private String accept_time;
	// 显示用状态(待接警, 维修中, 已完成...)
	private String status;
	// 时间
	private String time;
	// 负责人
	private String incharge_name;

	/**
	 * The case id and the task id are separate values; neither one is derived from the other here.
	 */
	public String getCase_id() {
		return case_id;
	}

	public void setCase_id(String case_id) {
		this.case_id = case_id;
	}

	public String getTask_id() {
		return task_id;
	}

	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}

	public String getArrive_tid() {
		return arrive_tid;
	}

	public void setArrive_tid(String arrive_tid) {
		this.arrive_tid = arrive_tid;
	}

	public String getForeignkey() {
		return foreignkey;
	}

	public void setForeignkey(String foreignkey) {
		this.foreignkey = foreignkey;
	}

	public String getGroup_tid() {
		return group_tid;
	}

	public void setGroup_tid(String group_tid) {
		this.group_tid = group_tid;
	}

	public String getTask() {
		return task;
	}

	public void setTask(String task) {
		this.task = task;
	}

	/**
	 * The raw server state; its value depends on the record kind, as the field comment lists.
	 */
	public String getFstatus() {
		return fstatus;
	}

	public void setFstatus(String fstatus) {
		this.fstatus = fstatus;
	}

	public String getAssign_time() {
		return assign_time;
	}

	public void setAssign_time(String assign_time) {
		this.assign_time = assign_time;
	}

	public String getClose_time() {
		return close_time;
	}

	public void setClose_time(String close_time) {
		this.close_time = close_time;
	}

	public String getAccept_time() {
		return accept_time;
	}

	public void setAccept_time(String accept_time) {
		this.accept_time = accept_time;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Stores whatever label the caller chose; it is not checked against fstatus.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getIncharge_name() {
		return incharge_name;
	}

	public void setIncharge_name(String incharge_name) {
		this.incharge_name = incharge_name;
	}
}
