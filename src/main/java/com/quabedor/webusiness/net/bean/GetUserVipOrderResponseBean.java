package com.quabedor.webusiness.net.bean;

import java.util.List;

/**
 * Reply of the server: head {statuscode, statusmsg} and body.
 */
public class GetUserVipOrderResponseBean {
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
        private List<WareOrder> ware_order;

        public List<WareOrder> getWare_order() {
            return ware_order;
        }

        public void setWare_order(List<WareOrder> ware_order) {
            this.ware_order = ware_order;
        }
    }

    public static class WareOrder {
        private int ware_status;
        private String sortday;

        public int getWare_status() {
            return ware_status;
        }

        public void setWare_status(int ware_status) {
            this.ware_status = ware_status;
        }

        public String getSortday() {
            return sortday;
        }

        public void setSortday(String sortday) {
            this.sortday = sortday;
        }
    }
}
