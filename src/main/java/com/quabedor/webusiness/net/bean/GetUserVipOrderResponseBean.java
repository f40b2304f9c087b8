/*
 * Holds a reply whose Body wraps a list of WareOrder records. Each record holds status, date,
 * name, price and order fields.
 */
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

    /**
     * Only ware_status and sortday have setters. order_number, ware_name, price and create_time
     * are private with getters only, and nothing in this class assigns them.
     */
    public static class WareOrder {
        private int ware_status;
        /**
         * A String like create_time, and nothing here orders by it or parses it.
         */
        private String sortday;
        private String order_number;
        private String ware_name;
        /**
         * An int, so it holds only whole amounts; this class does not fix the unit.
         */
        private int price;
        private String create_time;

        public String getOrder_number() {
            return order_number;
        }

        public String getWare_name() {
            return ware_name;
        }

        public int getPrice() {
            return price;
        }

        public String getCreate_time() {
            return create_time;
        }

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
