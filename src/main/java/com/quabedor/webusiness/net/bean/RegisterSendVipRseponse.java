/*
 * Holds a server reply whose body gives two ints, status and vip_days, under a Head; the head and
 * body fields are null until set.
 */
package com.quabedor.webusiness.net.bean;

/**
 * Reply of the server: head {statuscode, statusmsg} and body.
 */
public class RegisterSendVipRseponse {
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

    public static class Body {
        /**
         * Both ints default to 0 when unset, so a body with vip_days 0 can't be told from one that
         * never set it.
         */
        private int status;
        private int vip_days;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getVip_days() {
            return vip_days;
        }

        public void setVip_days(int vip_days) {
            this.vip_days = vip_days;
        }
    }
}
