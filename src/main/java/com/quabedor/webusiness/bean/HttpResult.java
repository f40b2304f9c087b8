/*
 * Maps the register reply: a head, which reuses the shared Head through an empty nested subclass,
 * and a body describing the new account. The body carries identity and profile fields, the session
 * token with its expiration and the current time, and virtual_lock. All of these are strings that
 * nothing here parses or checks.
 */
package com.quabedor.webusiness.bean;

/**
 * Reply of Register: the new user.
 */
public class HttpResult {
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
     * Adds nothing to the shared Head; it only gives this reply its own Head type name.
     */
    public static class Head extends com.quabedor.webusiness.net.bean.Head {
    }

    public static class Body {
        private String godin_id;
        private String create_time;
        /**
         * Named nick_name here but nickname in UserInfo, so copying between the two must map the
         * name by hand.
         */
        private String nick_name;
        private String photo_url;
        private String photo_md5;
        /**
         * Uses the same three token fields, with the same names and string types, as
         * GetAuthTokenResponce.Body.
         */
        private String token;
        private String expiration;
        private String current_time;
        /**
         * virtual_lock is a string here rather than a boolean, and UserInfo keeps it as a string
         * too.
         */
        private String virtual_lock;

        public String getGodin_id() {
            return godin_id;
        }

        public void setGodin_id(String godin_id) {
            this.godin_id = godin_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getPhoto_url() {
            return photo_url;
        }

        public void setPhoto_url(String photo_url) {
            this.photo_url = photo_url;
        }

        public String getPhoto_md5() {
            return photo_md5;
        }

        public void setPhoto_md5(String photo_md5) {
            this.photo_md5 = photo_md5;
        }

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

        public String getVirtual_lock() {
            return virtual_lock;
        }

        public void setVirtual_lock(String virtual_lock) {
            this.virtual_lock = virtual_lock;
        }
    }
}
