/*
 * Holds a reply whose body is a list of ad entries. Each entry carries an int ad id, icon, name
 * and link strings, an int position and source, and refresh settings, all through plain accessors
 * that neither convert nor check values.
 */
package com.quabedor.webusiness.net.bean;

import java.util.ArrayList;

/**
 * Reply of the server: head {statuscode, statusmsg} and body.
 */
public class GetInteractiveAdsResponseBean {
    private Head head;
    /**
     * Null until assigned, so check it before iterating.
     */
    private ArrayList<Body> body;

    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public ArrayList<Body> getBody() {
        return body;
    }

    public void setBody(ArrayList<Body> body) {
        this.body = body;
    }

    /**
     * Int fields read 0 when the reply leaves them out, so 0 cannot be told apart from a missing
     * value. String fields stay null instead.
     */
    public static class Body {
        private int ad_id;
        private String icon;
        private String name;
        private int position;
        private int source;
        private String third_link;
        /**
         * refresh_time is a String while refresh_count is an int, and nothing here parses the time
         * or relates the two.
         */
        private String refresh_time;
        private int refresh_count;

        public int getAd_id() {
            return ad_id;
        }

        public void setAd_id(int ad_id) {
            this.ad_id = ad_id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public String getThird_link() {
            return third_link;
        }

        public void setThird_link(String third_link) {
            this.third_link = third_link;
        }

        public String getRefresh_time() {
            return refresh_time;
        }

        public void setRefresh_time(String refresh_time) {
            this.refresh_time = refresh_time;
        }

        public int getRefresh_count() {
            return refresh_count;
        }

        public void setRefresh_count(int refresh_count) {
            this.refresh_count = refresh_count;
        }
    }
}
