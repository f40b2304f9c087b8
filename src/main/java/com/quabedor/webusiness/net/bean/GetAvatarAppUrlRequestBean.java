/*
 * Request that adds version_code, number and app_name to imei and app_version. Its constructor
 * never sets godin_id, so it stays null unless set later.
 */
package com.quabedor.webusiness.net.bean;

public class GetAvatarAppUrlRequestBean extends BaseRequestBean {
    private String version_code;
    private String number;
    private String app_name;

    /**
     * All arguments are stored as given, with no checks. version_code is a String here, not an
     * int.
     */
    public GetAvatarAppUrlRequestBean(String imei, String app_version, String version_code, String number, String app_name) {
        this.imei = imei;
        this.app_version = app_version;
        this.version_code = version_code;
        this.number = number;
        this.app_name = app_name;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }
}
