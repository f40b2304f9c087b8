/*
 * Holds a reply as a Head and a nested Body, both reached through plain getters and setters.
 * Either part stays null until assigned, so check it before reading through it.
 */
package com.quabedor.webusiness.net.bean;

/**
 * Reply of the server: head {statuscode, statusmsg} and body.
 */
public class AppVersionUpdateResponseBean {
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
     * Update details: an int status that is 0 when unassigned, plus url, version_name and
     * update_msg strings that stay null when absent.
     */
    public static class Body {
        private int status;
        private String url;
        private String version_name;
        private String update_msg;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getVersion_name() {
            return version_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }

        public String getUpdate_msg() {
            return update_msg;
        }

        public void setUpdate_msg(String update_msg) {
            this.update_msg = update_msg;
        }
    }
}
