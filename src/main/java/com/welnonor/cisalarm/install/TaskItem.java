package com.welnonor.cisalarm.install;

/**
 * One checklist line of a task: the item name, one of its details, the counted number and the
 * status ("正常" or "不正常"). The task JSON holds them as tab → name → detail →
 * {"number", "status"}.
 */
public class TaskItem {
    private String mName;
    private String mDetail;
    private int mNumber = 0;
    /**
     * Empty until the task JSON or the user sets it; the adapters compare it with "正常".
     */
    private String mStatus = "";

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getDetail() {
        return mDetail;
    }

    public void setDetail(String detail) {
        mDetail = detail;
    }

    public int getNumber() {
        return mNumber;
    }

    public void setNumber(int number) {
        mNumber = number;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }
}
