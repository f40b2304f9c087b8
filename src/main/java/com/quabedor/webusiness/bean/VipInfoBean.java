/*
 * Mutable holder for one VIP record: the user id, the days remaining, the validity text, an update
 * time as a long and an update code. Unset fields read 0 or null, so a remain_days of 0 cannot be
 * told apart from one that was never set.
 */
package com.quabedor.webusiness.bean;

/**
 * A row of the provider table vip_info.
 */
public class VipInfoBean {
    private String godin_id;
    private int remain_days;
    private String valid_time;
    private long update_time;
    private int update_code;

    public String getGodin_id() {
        return godin_id;
    }

    public void setGodin_id(String godin_id) {
        this.godin_id = godin_id;
    }

    public int getRemain_days() {
        return remain_days;
    }

    public void setRemain_days(int remain_days) {
        this.remain_days = remain_days;
    }

    public String getValid_time() {
        return valid_time;
    }

    public void setValid_time(String valid_time) {
        this.valid_time = valid_time;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public int getUpdate_code() {
        return update_code;
    }

    public void setUpdate_code(int update_code) {
        this.update_code = update_code;
    }
}
