/*
 * Holds a reply whose body is a list of entries rather than one object. Each entry pairs a number
 * string with a status string.
 */
package com.quabedor.webusiness.net.bean;

import java.util.ArrayList;

/**
 * Reply of the server: head {statuscode, statusmsg} and body.
 */
public class CheckFrameUpdateResponseBean {
    private Head head;
    /**
     * Stays null until assigned, so check it before iterating.
     */
    private ArrayList<Body> body;

    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public ArrayList<Body> getBody() {
        return body;
    }

    public void setBody(ArrayList<Body> body) {
        this.body = body;
    }

    public static class Body {
        private String number;
        /**
         * Status is a String here, not an int as in other replies.
         */
        private String status;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
