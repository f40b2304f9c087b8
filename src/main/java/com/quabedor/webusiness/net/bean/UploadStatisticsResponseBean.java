/*
 * Holds the reply to the statistics upload: a Head and an untyped Object body, both null until
 * set.
 */
package com.quabedor.webusiness.net.bean;

/**
 * Reply of the server: head {statuscode, statusmsg} and body.
 */
public class UploadStatisticsResponseBean {
    private Head head;
    private Object body;

    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }
}
