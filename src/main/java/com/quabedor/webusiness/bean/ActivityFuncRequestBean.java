/*
 * Request bean adding activity fields to BaseRequestBean: the activity id, a number, an event name
 * and an Attach with share details. Callers fill it through the setters.
 */
package com.quabedor.webusiness.bean;

import com.quabedor.webusiness.net.bean.BaseRequestBean;

public class ActivityFuncRequestBean extends BaseRequestBean {
    /**
     * 0 until set.
     */
    private int activity_id;
    private String number;
    private String event;
    /**
     * Null until set; the attach part is optional.
     */
    private Attach attach;

    public int getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public Attach getAttach() {
        return attach;
    }

    public void setAttach(Attach attach) {
        this.attach = attach;
    }

    /**
     * A non-static inner class, so an Attach is created through an enclosing bean (request.new
     * Attach()).
     */
    public class Attach {
        private String share_code;
        private String share_source;
        private String suffix;
        private String channel;
        private String photo;

        public String getShare_code() {
            return share_code;
        }

        public void setShare_code(String share_code) {
            this.share_code = share_code;
        }

        public String getShare_source() {
            return share_source;
        }

        public void setShare_source(String share_source) {
            this.share_source = share_source;
        }

        public String getSuffix() {
            return suffix;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
