/*
 * Data shapes for the ad API. DeviceInfo carries the outgoing device identifier and app version.
 * ResponseEnvelope pairs a ResponseHead (status code and message) with an AdsBody that holds a
 * strategy number and a list of AdsIcon entries. Fields are reached only through getters and
 * setters with no validation, so any value may be null or zero when absent. ResponseEnvelope,
 * AdsBody, ResponseHead and AdsIcon are inner (non-static) classes, so creating one with new needs
 * an enclosing instance, unlike DeviceInfo.
 */
package app.core;

import java.util.ArrayList;

public class ApiModels {
    /**
     * Static nested class, so it can be created without an ApiModels instance; the two-argument
     * constructor takes imei first, then app_version.
     */
    public static class DeviceInfo {
        private String app_version;
        private String imei;

        public DeviceInfo(String imei, String app_version) {
            this.imei = imei;
            this.app_version = app_version;
        }

        public DeviceInfo() {
        }

        public String getImei() {
            return this.imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getApp_version() {
            return this.app_version;
        }

        public void setApp_version(String app_version) {
            this.app_version = app_version;
        }
    }

    /**
     * Non-static inner class, so new requires an enclosing ApiModels object, e.g. apiModels.new
     * ResponseEnvelope().
     */
    public class ResponseEnvelope {
        private AdsBody body;
        private ResponseHead head;

        public ResponseEnvelope() {
        }

        public ResponseHead getHead() {
            return this.head;
        }

        public void setHead(ResponseHead head) {
            this.head = head;
        }

        public AdsBody getBody() {
            return this.body;
        }

        public void setBody(AdsBody body) {
            this.body = body;
        }
    }

    public class AdsBody {
        /**
         * Null until set, so callers iterating the list must check for that first.
         */
        private ArrayList<AdsIcon> ads_icon;
        /**
         * Defaults to 0 when never set.
         */
        private int ads_strategy;

        /**
         * Inner class of AdsBody, so creating one needs an AdsBody instance.
         */
        public class AdsIcon {
            private String icon_link;
            private String jump_link;
            private int position;

            public AdsIcon() {
            }

            public String getIcon_link() {
                return this.icon_link;
            }

            public void setIcon_link(String icon_link) {
                this.icon_link = icon_link;
            }

            public String getJump_link() {
                return this.jump_link;
            }

            public void setJump_link(String jump_link) {
                this.jump_link = jump_link;
            }

            public int getPosition() {
                return this.position;
            }

            public void setPosition(int position) {
                this.position = position;
            }
        }

        public AdsBody() {
        }

        public ArrayList<AdsIcon> getAds_icon() {
            return this.ads_icon;
        }

        public void setAds_icon(ArrayList<AdsIcon> ads_icon) {
            this.ads_icon = ads_icon;
        }

        public int getAds_strategy() {
            return this.ads_strategy;
        }

        public void setAds_strategy(int ads_strategy) {
            this.ads_strategy = ads_strategy;
        }
    }

    public class ResponseHead {
        private String statuscode;
        private String statusmsg;

        public ResponseHead() {
        }

        public String getStatuscode() {
            return this.statuscode;
        }

        public void setStatuscode(String statuscode) {
            this.statuscode = statuscode;
        }

        public String getStatusmsg() {
            return this.statusmsg;
        }

        public void setStatusmsg(String statusmsg) {
            this.statusmsg = statusmsg;
        }
    }
}
