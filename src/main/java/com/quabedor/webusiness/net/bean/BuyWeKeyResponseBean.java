/*
 * Holds a reply whose Body carries seven string pay fields with plain accessors.
 * BuyVipWareResponseBean.Body extends this Body and reads these fields to build its HashMap.
 */
package com.quabedor.webusiness.net.bean;

/**
 * Reply of the server: head {statuscode, statusmsg} and body.
 */
public class BuyWeKeyResponseBean {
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
     * Every field is a String, timestamp included, and stays null until assigned. Nothing here
     * checks that the fields are present together.
     */
    public static class Body {
        private String appid;
        private String noncestr;
        /**
         * Named we_package rather than package because package is a reserved word in Java. toMap
         * in the subclass puts it back under the key "package".
         */
        private String we_package;
        private String partnerid;
        private String prepayid;
        private String sign;
        private String timestamp;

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
    }
}
