/*
 * Holds a reply whose Body carries one string, down_addr, through plain accessors.
 */
package com.quabedor.webusiness.net.bean;

/**
 * Reply of the server: head {statuscode, statusmsg} and body.
 */
public class GetAvatarAppUrlResponseBean {
    private Head head;
    private Body body;

    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    /**
     * Body stays null until assigned, and down_addr may be null inside it, so check both.
     */
    public static class Body {
        private String down_addr;

        public String getDown_addr() {
            return down_addr;
        }

        public void setDown_addr(String down_addr) {
            this.down_addr = down_addr;
        }
    }
}
