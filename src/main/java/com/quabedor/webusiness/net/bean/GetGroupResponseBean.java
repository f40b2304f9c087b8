/*
 * Holds a reply whose Body wraps a list of GroupInfo entries. Each entry pairs a key string and a
 * number string with an int type.
 */
package com.quabedor.webusiness.net.bean;

import java.util.ArrayList;

/**
 * Reply of the server: head {statuscode, statusmsg} and body.
 */
public class GetGroupResponseBean {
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

    public static class Body {
        /**
         * Null until assigned, and may also be empty, so check both before use.
         */
        private ArrayList<GroupInfo> group_info;

        public ArrayList<GroupInfo> getGroup_info() {
            return group_info;
        }

        public void setGroup_info(ArrayList<GroupInfo> group_info) {
            this.group_info = group_info;
        }
    }

    /**
     * Declared beside Body rather than inside it, so it is named GetGroupResponseBean.GroupInfo.
     * type is an int that is 0 when unset.
     */
    public static class GroupInfo {
        private String group_key;
        private String group_number;
        private int type;

        public String getGroup_key() {
            return group_key;
        }

        public void setGroup_key(String group_key) {
            this.group_key = group_key;
        }

        public String getGroup_number() {
            return group_number;
        }

        public void setGroup_number(String group_number) {
            this.group_number = group_number;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
