/*
 * Holds one task row decoded by Gson, where each @SerializedName maps a reply key onto a field
 * with a different name. The fields from the reply have only getters, so only decoding fills them.
 * Level, the user fields, duty, duty phone and the two plan times come from no key at all: Gson
 * leaves them null, and they change only when a caller runs their setters after decoding. Code
 * reading those fields must therefore handle null for rows that nobody has filled in yet.
 */
package com.welnonor.cisalarm.install;

import com.google.gson.annotations.SerializedName;

/**
 * One row of /task/list for the install-family types, read with Gson. The user, duty, plan time
 * and level fields are not in the reply: SurveyListFragment parses them out of the content text
 * and sets them.
 */
public class InstallTask {
    @SerializedName("task_id")
    private String taskId;
    /** The request (load) id the task belongs to. */
    @SerializedName("foreignkey")
    private String reqId;
    /**
     * No annotation, so Gson matches the JSON key "status" to the field name itself; renaming this
     * field would stop it from being read.
     */
    private String status;
    /**
     * The annotation value is what must match the reply, not the field name, so the field can be
     * renamed freely but the string cannot.
     */
    @SerializedName("arrive_tid")
    private String arrivedTid;
    @SerializedName("group_tid")
    private String groupTid;
    /** Checklist JSON text, tab → item name → detail → {"number", "status"}. */
    private String task;
    private String content;
    private String note;
    /** The person in charge of the task. */
    @SerializedName("incharge_name")
    private String name;
    /**
     * All four times stay strings as received, with no parsing or format check in this class.
     */
    @SerializedName("time_assign")
    private String assignTime;
    @SerializedName("time_accept")
    private String acceptTime;
    @SerializedName("time_arrive")
    private String arriveTime;
    @SerializedName("time_finish")
    private String finishTime;

    /**
     * None of these fields has a key in the reply, so they hold null until a setter runs.
     */
    private String level;
    private String userId;
    private String userName;
    private String userAddress;
    private String duty;
    private String dutyTel;
    private String startPlanTime;
    private String endPlanTime;

    public String getTaskId() {
        return taskId;
    }

    public String getReqId() {
        return reqId;
    }

    public String getStatus() {
        return status;
    }

    public String getArrivedTid() {
        return arrivedTid;
    }

    public String getGroupTid() {
        return groupTid;
    }

    public String getTask() {
        return task;
    }

    public String getContent() {
        return content;
    }

    public String getNote() {
        return note;
    }

    public String getName() {
        return name;
    }

    public String getAssignTime() {
        return assignTime;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getLevel() {
        return level;
    }

    /**
     * A plain assignment with no validation: null or empty values are stored as they are.
     */
    public void setLevel(String level) {
        this.level = level;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getDutyTel() {
        return dutyTel;
    }

    public void setDutyTel(String dutyTel) {
        this.dutyTel = dutyTel;
    }

    public String getStartPlanTime() {
        return startPlanTime;
    }

    public void setStartPlanTime(String startPlanTime) {
        this.startPlanTime = startPlanTime;
    }

    public String getEndPlanTime() {
        return endPlanTime;
    }

    public void setEndPlanTime(String endPlanTime) {
        this.endPlanTime = endPlanTime;
    }
}
