/*
 * Models a response split into a head, typed by Head from the net bean package, and a nested Body.
 * Body carries activity_id, godin_id, register_count, share_code and an is_show flag. Both parts
 * are read and written through getters and setters, and toString joins the two parts' own toString
 * output.
 */
package com.quabedor.webusiness.bean;

import com.quabedor.webusiness.net.bean.Head;

public class GetShareCodeResponseBean {

    private Head head;
    /**
     * Body is a non-static inner class, so code that builds one directly needs an enclosing
     * instance, as in response.new Body().
     */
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

    @Override
    public String toString() {
        return "GetAuthTokenResponseBean{" +
                "head=" + head +
                ", body=" + body +
                '}';
    }

    public class Body {
        private String activity_id;
        private String godin_id;
        /**
         * register_count is a String, so a caller wanting a number must parse it, and a
         * non-numeric value would fail at that point, not here.
         */
        private String register_count;
        private String share_code;

        private boolean is_show;

        public String getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public String getGodin_id() {
            return godin_id;
        }

        public void setGodin_id(String godin_id) {
            this.godin_id = godin_id;
        }

        public String getRegister_count() {
            return register_count;
        }

        public void setRegister_count(String register_count) {
            this.register_count = register_count;
        }

        public String getShare_code() {
            return share_code;
        }

        public void setShare_code(String share_code) {
            this.share_code = share_code;
        }

        /**
         * Reads the is_show flag, false until set; the getter keeps the field's own name rather
         * than an isIs_show form.
         */
        public boolean is_show() {
            return is_show;
        }

        public void setIs_show(boolean is_show) {
            this.is_show = is_show;
        }

        @Override
        public String toString() {
            return "Body{" +
                    "activity_id='" + activity_id + '\'' +
                    ", godin_id='" + godin_id + '\'' +
                    ", register_count='" + register_count + '\'' +
                    ", share_code='" + share_code + '\'' +
                    ", is_show=" + is_show +
                    '}';
        }
    }
}
