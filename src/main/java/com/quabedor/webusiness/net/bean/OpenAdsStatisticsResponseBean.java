/*
 * Holds a server reply whose body lists ads, each an id paired with a virtual_status number. The
 * nesting runs from the response to BodyBean to a list of AdInfoBean, and each level is null until
 * its setter runs.
 */
package com.quabedor.webusiness.net.bean;

import java.util.List;

/**
 * Reply of the server: head {statuscode, statusmsg} and body.
 */
public class OpenAdsStatisticsResponseBean {
    private Head head;
    private BodyBean body;

    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        /**
         * Null when never set, so callers must check it before iterating.
         */
        private List<AdInfoBean> ad_info;

        public List<AdInfoBean> getAd_info() {
            return ad_info;
        }

        public void setAd_info(List<AdInfoBean> ad_info) {
            this.ad_info = ad_info;
        }

        public static class AdInfoBean {
            /**
             * Both ints default to 0 when not set, so an unset value reads the same as a real 0.
             */
            private int ad_id;
            private int virtual_status;

            public int getAd_id() {
                return ad_id;
            }

            public void setAd_id(int ad_id) {
                this.ad_id = ad_id;
            }

            public int getVirtual_status() {
                return virtual_status;
            }

            public void setVirtual_status(int virtual_status) {
                this.virtual_status = virtual_status;
            }
        }
    }
}
