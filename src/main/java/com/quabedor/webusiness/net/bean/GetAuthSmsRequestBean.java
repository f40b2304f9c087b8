/*
 * Holds phone_num and msg_type of its own, plus imei and app_version inherited from
 * BaseRequestBean; the constructor sets all four.
 */
package com.quabedor.webusiness.net.bean;

public class GetAuthSmsRequestBean extends BaseRequestBean {

    private String phone_num;
    private String msg_type;

    public GetAuthSmsRequestBean(String phone_num, String msg_type, String imei, String app_version) {
        this.phone_num = phone_num;
        this.msg_type = msg_type;
        this.imei = imei;
        this.app_version = app_version;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }


    @Override
    public String toString() {
        // Defers to BaseRequestBean's toString; this override itself adds neither phone_num nor
        // msg_type to the text.
        return super.toString();
    }
}
