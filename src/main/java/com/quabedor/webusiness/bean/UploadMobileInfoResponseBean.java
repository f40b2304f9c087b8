/*
 * Maps the upload reply. The body is an untyped Object, so reading its content needs a cast or a
 * further conversion by the caller.
 */
package com.quabedor.webusiness.bean;

import com.quabedor.webusiness.net.bean.Head;

/**
 * Reply of the server: head {statuscode, statusmsg} and body.
 */
public class UploadMobileInfoResponseBean {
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
