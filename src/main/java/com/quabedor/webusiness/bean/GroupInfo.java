/*
 * Mutable holder for one group row: a key string, a number string and an integer type. The type
 * reads 0 when it was never set, and the two strings read null.
 */
package com.quabedor.webusiness.bean;

/**
 * A row of the provider table qq_group_info.
 */
public class GroupInfo {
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
