/*
 * Maps a server reply whose body is an array of entries, each giving an icon link, an icon name
 * and an integer position, with the shared Head carrying the status. Nothing here fills or checks
 * the fields, so body can be null or empty when the reply carried none.
 */
package com.quabedor.webusiness.bean;

import com.quabedor.webusiness.net.bean.Head;

/**
 * Reply of the server: head {statuscode, statusmsg} and body.
 */
public class GetAgentIconResponseBean {
    private Head head;
    private Body[] body;

    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public Body[] getBody() {
        return body;
    }

    public void setBody(Body[] body) {
        this.body = body;
    }

    public static class Body {
        private String icon_link;
        private String icon_name;
        /**
         * Defaults to 0 when unset, so a missing position cannot be told apart from position 0.
         */
        private int position;

        public String getIcon_link() {
            return icon_link;
        }

        public void setIcon_link(String icon_link) {
            this.icon_link = icon_link;
        }

        public String getIcon_name() {
            return icon_name;
        }

        public void setIcon_name(String icon_name) {
            this.icon_name = icon_name;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
