/*
 * Holds a reply whose body is a list of open-screen ad entries, each a flat record of sixteen
 * fields with one getter and one setter apiece. Times such as start_time, end_time and
 * refresh_time are kept as raw strings, while counts, ids and flags are ints. No accessor parses,
 * converts or checks a value.
 */
package com.quabedor.webusiness.net.bean;

import java.util.ArrayList;

/**
 * Reply of the server: head {statuscode, statusmsg} and body.
 */
public class GetOpenScreenAdsResponseBean {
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
     * An int field left out of the reply reads as 0 and a string field as null. A 0 in skip_time
     * or display_number therefore looks the same as a missing value.
     */
    public static class Body {
        /**
         * ad_id is an int and ad_number a String. They are separate fields, and nothing here links
         * them.
         */
        private int ad_id;
        private int display_number;
        /**
         * Kept as raw text, and nothing in this class parses it or compares it with start_time.
         */
        private String end_time;
        private String icon;
        private String app_link;
        private String name;
        private String ad_number;
        private int position;
        /**
         * skip_time and skip_count are independent ints. Neither is bounded here, so negative
         * values pass through unchanged.
         */
        private int skip_time;
        private int skip_count;
        private int source;
        private String start_time;
        private int sort;
        private String refresh_time;
        private int refresh_count;
        /**
         * An int rather than a boolean, so any number the reply sends is kept as it is.
         */
        private int virtual_status;

        public int getAd_id() {
            return ad_id;
        }

        public void setAd_id(int ad_id) {
            this.ad_id = ad_id;
        }

        public int getDisplay_number() {
            return display_number;
        }

        public void setDisplay_number(int display_number) {
            this.display_number = display_number;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getApp_link() {
            return app_link;
        }

        public void setApp_link(String app_link) {
            this.app_link = app_link;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAd_number() {
            return ad_number;
        }

        public void setAd_number(String ad_number) {
            this.ad_number = ad_number;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getSkip_time() {
            return skip_time;
        }

        public void setSkip_time(int skip_time) {
            this.skip_time = skip_time;
        }

        public int getSkip_count() {
            return skip_count;
        }

        public void setSkip_count(int skip_count) {
            this.skip_count = skip_count;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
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

        public int getVirtual_status() {
            return virtual_status;
        }

        public void setVirtual_status(int virtual_status) {
            this.virtual_status = virtual_status;
        }
    }
}
