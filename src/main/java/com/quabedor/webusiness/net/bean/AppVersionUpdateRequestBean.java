/*
 * Holds an app version update request: two strings of its own plus the imei and app_version
 * inherited from BaseRequestBean, all filled in by the constructor.
 */
package com.quabedor.webusiness.net.bean;

public class AppVersionUpdateRequestBean extends BaseRequestBean {
    String version_code;
    String app_type;

    /**
     * All four parameters are Strings, in an order unlike the field order, so swapped arguments
     * still compile.
     */
    public AppVersionUpdateRequestBean(String imei, String app_version, String app_type, String version_code){
        this.imei = imei;
        this.app_version = app_version;
        this.app_type = app_type;
        this.version_code = version_code;
    }
    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getApp_type() {
        return app_type;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }
}
