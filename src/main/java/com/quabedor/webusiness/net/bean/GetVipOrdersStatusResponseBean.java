/*
 * Holds a reply whose body is a list of entries, each pairing an order_num string with an int
 * status.
 */
package com.quabedor.webusiness.net.bean;

import java.util.List;

/**
 * Reply of the server: head {statuscode, statusmsg} and body.
 */
public class GetVipOrdersStatusResponseBean {
    private Head head;
    private List<Body> body;

    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public List<Body> getBody() {
        return body;
    }

    public void setBody(List<Body> body) {
        this.body = body;
    }

    public static class Body {
        /**
         * Named order_num here, while other beans in this package use order_number. They are
         * distinct field names.
         */
        private String order_num;
        private int status;

        public String getOrder_num() {
            return order_num;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
