/*
 * Holds a server reply whose body is a single array of URL strings under a Head.
 */
package com.quabedor.webusiness.net.bean;

/**
 * Reply of the server: head {statuscode, statusmsg} and body.
 */
public class VersionResponseBean {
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
         * Null when the body never set it, and possibly empty, so callers must check both before
         * indexing.
         */
        private String[] url;

        public String[] getUrl() {
            return url;
        }

        public void setUrl(String[] url) {
            this.url = url;
        }
    }
}
