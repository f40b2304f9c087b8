/*
 * Response holder pairing a head with a list of Body entries, each describing one ad by id,
 * number, name, icon, link, timing and display settings. Head is not imported, so it is this
 * package's Head class. The nested type only stores values; nothing here parses the time strings
 * or checks ranges. Calling toString on the response walks the list and prints every entry.
 */
package com.quabedor.webusiness.net.bean;

import java.util.ArrayList;

public class GetBanneradsInfoResponseBean {
    private Head head;
    /**
     * Kept as the list that was set, not copied; it stays null until setBody is called.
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

    @Override
    public String toString() {
        return "GetBanneradsInfoResponseBean{" +
                "head=" + head +
                ", body=" + body +
                '}';
    }

    /**
     * Inner and non-static, so every Body needs an enclosing response instance; code outside must
     * write response.new Body() to make one.
     */
    public class Body {

        /**
         * ad_id is an int while ad_number is a String, so the two are not interchangeable; each
         * int field in this class reads 0 until set.
         */
        private int ad_id;
        private String ad_number;
        /**
         * carousel, carousel_intercal and display_number are plain ints with no bounds applied and
         * no default beyond Java's 0.
         */
        private int carousel;
        private int carousel_intercal;
        private int display_number;
        /**
         * start_time, end_time and refresh_time are raw strings; any date format is left to the
         * code that reads them.
         */
        private String end_time;
        private String icon;
        private String icon_dest_link;
        private String name;
        private int position;
        private int source;
        private String start_time;
        private String refresh_time;
        private int refresh_count;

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

        public int getAd_id() {
            return ad_id;
        }

        public void setAd_id(int ad_id) {
            this.ad_id = ad_id;
        }

        public int getCarousel() {
            return carousel;
        }

        public void setCarousel(int carousel) {
            this.carousel = carousel;
        }

        public int getCarousel_intercal() {
            return carousel_intercal;
        }

        public void setCarousel_intercal(int carousel_intercal) {
            this.carousel_intercal = carousel_intercal;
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

        public String getIcon_dest_link() {
            return icon_dest_link;
        }

        public void setIcon_dest_link(String icon_dest_link) {
            this.icon_dest_link = icon_dest_link;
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

        @Override
        public String toString() {
            // Fields print in an order unlike their declarations, with ad_number after name. Ints
            // appear bare and strings in single quotes, so an unset string shows as 'null'.
            return "Body{" +
                    "ad_id=" + ad_id +
                    ", carousel=" + carousel +
                    ", carousel_intercal=" + carousel_intercal +
                    ", display_number=" + display_number +
                    ", end_time='" + end_time + '\'' +
                    ", icon='" + icon + '\'' +
                    ", icon_dest_link='" + icon_dest_link + '\'' +
                    ", name='" + name + '\'' +
                    ", ad_number='" + ad_number + '\'' +
                    ", position=" + position +
                    ", source=" + source +
                    ", start_time='" + start_time + '\'' +
                    ", refresh_time='" + refresh_time + '\'' +
                    ", refresh_count=" + refresh_count +
                    '}';
        }
    }
}
