package com.welnonor.cisalarm.install;

/**
 * The reply of /acm/req-list-detail for one request (load), read with Gson: who asked and when,
 * the review, the client it concerns and the survey result (taskNote, JSON text with "note",
 * "type" and "result").
 */
public class InstallDetail {
    private String reqPeople;
    private String reqTime;
    private String reqNote;
    private String reviewer;
    private String reviewTime;
    private String reviewNotes;
    private String taskNote;
    private String clientId;
    private String newClientId;
    private String status;
    private String title;
    private String name;
    private String address;
    private String onDuty;
    private String onDutyTel;
    /** The client's data before the request (shown under the old-info tab). */
    private String content;

    public String getReqPeople() {
        return reqPeople;
    }

    public String getReqTime() {
        return reqTime;
    }

    public String getReqNote() {
        return reqNote;
    }

    public String getReviewer() {
        return reviewer;
    }

    public String getReviewTime() {
        return reviewTime;
    }

    public String getReviewNotes() {
        return reviewNotes;
    }

    public String getTaskNote() {
        return taskNote;
    }

    public String getClientId() {
        return clientId;
    }

    public String getNewClientId() {
        return newClientId;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getOnDuty() {
        return onDuty;
    }

    public String getOnDutyTel() {
        return onDutyTel;
    }

    public String getContent() {
        return content;
    }
}
