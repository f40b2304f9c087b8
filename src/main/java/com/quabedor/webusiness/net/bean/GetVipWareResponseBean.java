/*
 * Holds a reply whose Body wraps a list of WareListBean entries, each a ware with an id, day
 * count, priority and price.
 */
package com.quabedor.webusiness.net.bean;

import java.util.ArrayList;

/**
 * Reply of the server: head {statuscode, statusmsg} and body.
 */
public class GetVipWareResponseBean {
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
         * Null until assigned, so check it before iterating.
         */
        private ArrayList<WareListBean> ware_list;

        public ArrayList<WareListBean> getWare_list() {
            return ware_list;
        }

        public void setWare_list(ArrayList<WareListBean> ware_list) {
            this.ware_list = ware_list;
        }
    }

    /**
     * id is a String while days, priority and discount_price are ints that are 0 when unset.
     * Nothing here sorts by priority or checks that days or prices are positive.
     */
    public static class WareListBean {
        private String id;
        private int days;
        private int priority;
        /**
         * An int, so amounts are whole numbers in whatever unit the reply uses.
         */
        private int discount_price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public int getDiscount_price() {
            return discount_price;
        }

        public void setDiscount_price(int discount_price) {
            this.discount_price = discount_price;
        }
    }
}
