/*
 * Carries a reply's status code and message as two plain string fields with getters and setters;
 * nothing here checks the code, and callers compare it themselves.
 */
package com.torvetra.work.net.bean;

/**
 * Head of every reply; "000000" is success.
 */
public class Head {
    private String statuscode;
    private String statusmsg;

    public String getStatuscode() {
        return statuscode;
    }

    public void setStatuscode(String statuscode) {
        this.statuscode = statuscode;
    }

    public String getStatusmsg() {
        return statusmsg;
    }

    public void setStatusmsg(String statusmsg) {
        this.statusmsg = statusmsg;
    }
}
