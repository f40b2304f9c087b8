/*
 * Holds a pay-order reply whose Body inherits the seven pay fields of BuyWeKeyResponseBean.Body
 * and adds an order number.
 */
package com.quabedor.webusiness.net.bean;

import java.util.HashMap;

/**
 * Reply of the server: head {statuscode, statusmsg} and body: the order number and the same WeChat pay
 * parameters as a key-set order.
 */
public class BuyVipWareResponseBean {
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
     * The parent's fields are private, so this class reaches them only through the inherited
     * getters.
     */
    public static class Body extends BuyWeKeyResponseBean.Body {
        private String order_number;

        public String getOrder_number() {
            return order_number;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        /**
         * The WeChat pay parameters under the names the pay screen reads.
         */
        public HashMap<String, String> toMap() {
            // Builds a new map on each call, and the key "package" is filled from getWe_package().
            // A null field goes into the map as a null value, since HashMap accepts null values.
            HashMap<String, String> map = new HashMap<>();
            map.put("appid", getAppid());
            map.put("noncestr", getNoncestr());
            map.put("package", getWe_package());
            map.put("partnerid", getPartnerid());
            map.put("prepayid", getPrepayid());
            map.put("sign", getSign());
            map.put("timestamp", getTimestamp());
            return map;
        }
    }
}
