/*
 * Maps the token reply: a head plus a body holding a token, its expiration and the server's
 * current time, all kept as strings. GetAuthTokenResponseBean and PackGetAuthTokenResponce both
 * build on this class.
 */
package com.quabedor.webusiness.bean;

/**
 * Reply of the server: head {statuscode, statusmsg} and body.
 */
public class GetAuthTokenResponce {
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
     * Empty subclass that gives the reply its own Head type name without adding any fields.
     */
    public static class Head extends com.quabedor.webusiness.net.bean.Head {
    }

    public static class Body {
        private String token;
        /**
         * Expiration and current_time stay strings, so any expiry check must parse them first.
         */
        private String expiration;
        private String current_time;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getExpiration() {
            return expiration;
        }

        public void setExpiration(String expiration) {
            this.expiration = expiration;
        }

        public String getCurrent_time() {
            return current_time;
        }

        public void setCurrent_time(String current_time) {
            this.current_time = current_time;
        }
    }
}
