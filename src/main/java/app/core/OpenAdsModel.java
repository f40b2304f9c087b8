/*
 * Data shapes for the open-ads call. RequestParams is serialized into the request body. A reply is
 * read as ResponseEnvelope, whose head holds a status code and message and whose body holds a list
 * of AdItem entries. Gson's default naming maps JSON keys to field names exactly as written, so
 * renaming a field changes the key sent or read.
 */
package app.core;

import java.util.List;

public class OpenAdsModel {

    /**
     * Static, so it can be built without an enclosing model. Gson skips null fields, so only the
     * setters that were called contribute keys to the body.
     */
    public static class RequestParams {

        private String app_version;
        private String channel;
        private String imei;

        public String getApp_version() {
            return app_version;
        }

        public void setApp_version(String app_version) {
            this.app_version = app_version;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }
    }

    /**
     * Unlike RequestParams, this is an inner class. When OpenAdsRequest parses a reply, Gson fills
     * its fields through reflection.
     */
    public class ResponseEnvelope {

        private ResponseHead head;
        /**
         * Null when the reply has no body key; an empty JSON array gives an empty list.
         */
        private List<AdItem> body;

        public ResponseHead getHead() {
            return head;
        }

        public void setHead(ResponseHead head) {
            this.head = head;
        }

        public List<AdItem> getBody() {
            return body;
        }

        public void setBody(List<AdItem> body) {
            this.body = body;
        }
    }

    public class ResponseHead {

        /**
         * Kept as a String so six-digit codes like those in StatusCodes, such as 000000, keep
         * their leading zeros. A number type would turn 000000 into 0.
         */
        private String statuscode;
        private String statusmsg;

        public String getStatuscode() {
            return statuscode;
        }

        public void setStatuscode(String statuscode) {
            this.statuscode = statuscode;
        }

        public String getStatusmsg() {
            return statusmsg;
        }

        public void setStatusmsg(String statusmsg) {
            this.statusmsg = statusmsg;
        }
    }

        /**
         * Package-private and not static. Keys missing from the reply leave int fields at 0 and
         * String fields at null.
         */
        class AdItem {

            /**
             * Ids and counts are int, so a JSON value with a fraction or outside the int range
             * makes Gson fail the whole parse.
             */
            private int ad_id;
            private int display_number;
            /**
             * The start, end and refresh times stay raw strings; nothing here parses them.
             */
            private String end_time;
            private String icon;
            private String name;
            private String ad_number;
            private int position;
            private int skip_time;
            private int skip_count;
            private int source;
            private String start_time;
            private int sort;
            private String app_link;
            private String refresh_time;
            private int refresh_count;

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

            public String getApp_link() {
                return app_link;
            }

            public void setApp_link(String app_link) {
                this.app_link = app_link;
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
