/*
 * Holds a server reply whose body is an array of entries, each pairing a key_id string with an int
 * status.
 */
package com.quabedor.webusiness.net.bean;

/**
 * Reply of the server: head {statuscode, statusmsg} and body.
 */
public class WeKeyResponseBean {
    private Head head;
    /**
     * This is an array rather than one object, so a reply can carry several entries; it is null
     * until setBody is called.
     */
    private Body[] body;

    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public Body[] getBody() {
        return body;
    }

    public void setBody(Body[] body) {
        this.body = body;
    }

    public static class Body {
        private String key_id;
        private int status;

        public String getKey_id() {
            return key_id;
        }

        public void setKey_id(String key_id) {
            this.key_id = key_id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
