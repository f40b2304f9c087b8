/*
 * Holds the logged-in user as one flat object, merging the account fields also seen in
 * HttpResult.Body with the VIP fields of VipInfoBean. Account data (godin_id, create_time,
 * nickname, photo, theme, virtual_lock, number), session data (token, password, expiration,
 * current_time) and VIP data (remain_days, valid_time, update_time, update_code) sit side by side.
 * There are no checks, so each setter simply overwrites its field.
 */
package com.quabedor.webusiness.bean;

/**
 * The logged-in user (provider user_info joined with vip_info).
 */
public class UserInfo {
    private String godin_id;
    private String create_time;
    /**
     * Spelled nickname here but nick_name in HttpResult.Body, so copying from a register reply
     * must map it explicitly.
     */
    private String nickname;
    private String photo_md5;
    private String photo_url;
    private String theme;
    private String virtual_lock;
    private String number;
    private String token;
    private String password;
    private String expiration;
    /**
     * Both times are strings, so any age or expiry check must parse them first.
     */
    private String current_time;
    /**
     * This field and the three after it repeat VipInfoBean's fields with the same names and types,
     * so a VIP record copies across one to one.
     */
    private int remain_days;
    private String valid_time;
    /**
     * A long, unlike the string times above it.
     */
    private long update_time;
    private int update_code;

    public String getGodin_id() {
        return godin_id;
    }

    public void setGodin_id(String godin_id) {
        this.godin_id = godin_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoto_md5() {
        return photo_md5;
    }

    public void setPhoto_md5(String photo_md5) {
        this.photo_md5 = photo_md5;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getVirtual_lock() {
        return virtual_lock;
    }

    public void setVirtual_lock(String virtual_lock) {
        this.virtual_lock = virtual_lock;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(String current_time) {
        this.current_time = current_time;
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
