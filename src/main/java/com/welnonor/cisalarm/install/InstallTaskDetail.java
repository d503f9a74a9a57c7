package com.welnonor.cisalarm.install;

/**
 * The "basic" object of a /task/get reply, read with Gson; the field names are the JSON keys.
 * note holds the finish result ({"resultdata": {...}}), result the handling note.
 */
public class InstallTaskDetail {
    private String status;
    /** The user the task is assigned to. */
    private String tid;
    private String arrive_tid;
    private String task;
    private String content;
    private String note;
    private String result;
    private String accept_name;
    private String assign_time;
    private String accept_time;
    private String arrive_time;
    private String close_time;
    /** Largest distance in metres from the target at which arrival is accepted; 0 = no check. */
    private double distance;
    private double location_lon;
    private double location_lat;

    public String getStatus() {
        return status;
    }

    public String getTid() {
        return tid;
    }

    public String getArrive_tid() {
        return arrive_tid;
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

    public String getResult() {
        return result;
    }

    public String getAccept_name() {
        return accept_name;
    }

    public String getAssign_time() {
        return assign_time;
    }

    public String getAccept_time() {
        return accept_time;
    }

    public String getArrive_time() {
        return arrive_time;
    }

    public String getClose_time() {
        return close_time;
    }

    public double getDistance() {
        return distance;
    }

    public double getLocation_lon() {
        return location_lon;
    }

    public double getLocation_lat() {
        return location_lat;
    }
}
