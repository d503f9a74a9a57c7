package com.welnonor.cisalarm.install;

/**
 * One entry of /acm/log-query, read with Gson: what was done to a request (name) and by whom
 * (operator).
 */
public class LogRecord {
    private String name;
    private String operator;

    public String getName() {
        return name;
    }

    public String getOperator() {
        return operator;
    }
}
