package com.quabedor.webusiness.net.bean;

import java.util.HashMap;

/**
 * Reply of the server: head {statuscode, statusmsg} and body.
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

    public static class Body {
        private String order_number;
        private String appid;
        private String noncestr;
        private String we_package;
        private String partnerid;
        private String prepayid;
        private String sign;
        private String timestamp;

        public String getOrder_number() {
            return order_number;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getWe_package() {
            return we_package;
        }

        public void setWe_package(String we_package) {
            this.we_package = we_package;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        /**
         * The WeChat pay parameters under the names the pay screen reads.
         */
        public HashMap<String, String> toMap() {
            HashMap<String, String> map = new HashMap<>();
            map.put("appid", appid);
            map.put("noncestr", noncestr);
            map.put("package", we_package);
            map.put("partnerid", partnerid);
            map.put("prepayid", prepayid);
            map.put("sign", sign);
            map.put("timestamp", timestamp);
            return map;
        }
    }
}
