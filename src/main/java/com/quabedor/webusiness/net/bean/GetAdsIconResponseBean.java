/*
 * Response holder made of a head and a Body. The Body carries a list of AdsIcon entries, each an
 * icon link, a jump link and an int position, plus an int ads_strategy. toString chains down
 * through Body, the list and each AdsIcon, so printing the response shows every entry.
 */
package com.quabedor.webusiness.net.bean;

import java.util.ArrayList;

/**
 * Head is not imported here, so it resolves to the Head class in this package, not the
 * com.torvetra one that a few responses import.
 */
public class GetAdsIconResponseBean {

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

    @Override
    public String toString() {
        return "GetAdsIconResponseBean{" +
                "head=" + head +
                ", body=" + body +
                '}';
    }

    /**
     * Inner and non-static: each Body belongs to an enclosing response instance, and code outside
     * must write response.new Body() to create one.
     */
    public class Body {
        private ArrayList<AdsIcon> ads_icon;
        /**
         * An int, so it reads 0 until it is set.
         */
        private int ads_strategy;

        public ArrayList<AdsIcon> getAds_icon() {
            return ads_icon;
        }

        public void setAds_icon(ArrayList<AdsIcon> ads_icon) {
            this.ads_icon = ads_icon;
        }

        public int getAds_strategy() {
            return ads_strategy;
        }

        public void setAds_strategy(int ads_strategy) {
            this.ads_strategy = ads_strategy;
        }

        @Override
        public String toString() {
            return "Body{" +
                    "ads_icon=" + ads_icon +
                    ", ads_strategy=" + ads_strategy +
                    '}';
        }

        /**
         * Also inner and non-static, so each AdsIcon needs an enclosing Body instance, not just a
         * response.
         */
        public class AdsIcon {
            private String icon_link;
            private String jump_link;
            private int position;

            public String getIcon_link() {
                return icon_link;
            }

            public void setIcon_link(String icon_link) {
                this.icon_link = icon_link;
            }

            public String getJump_link() {
                return jump_link;
            }

            public void setJump_link(String jump_link) {
                this.jump_link = jump_link;
            }

            public int getPosition() {
                return position;
            }

            public void setPosition(int position) {
                this.position = position;
            }


            @Override
            public String toString() {
                // position is printed bare as an int, while both links are quoted and show as
                // 'null' when unset.
                return "AdsIcon{" +
                        "icon_link='" + icon_link + '\'' +
                        ", jump_link='" + jump_link + '\'' +
                        ", position=" + position +
                        '}';
            }
        }

    }

}
