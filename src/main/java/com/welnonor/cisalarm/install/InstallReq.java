package com.welnonor.cisalarm.install;

/**
 * One row of /acm/req-dev-list, read with Gson: a request (load) for installing, moving, stopping,
 * resuming, repairing or inspecting a client. taskNote is the survey result, JSON text with
 * "note", "type" and "result", empty while no survey finished.
 */
public class InstallReq {
    private String id;
    private String clientId;
    private String name;
    private String address;
    private String contact;
    private String contactNumber;
    private String reqTime;
    private String status;
    private String taskNote;

    public String getId() {
        return id;
    }

    public String getClientId() {
        return clientId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getContact() {
        return contact;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getReqTime() {
        return reqTime;
    }

    public String getStatus() {
        return status;
    }

    public String getTaskNote() {
        return taskNote;
    }
}
