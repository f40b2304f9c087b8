/*
 * Holds the three string fields shared by request beans. They are protected, so subclasses assign
 * them directly in their own constructors instead of calling the setters.
 */
package com.quabedor.webusiness.net.bean;

/**
 * Fields that most requests carry; subclasses add their own.
 * Gson leaves out the fields that stay null.
 */
public class BaseRequestBean {
    protected String imei;
    protected String app_version;
    protected String godin_id;

    /**
     * Leaves all three fields null; subclasses that rely on it fill in only the fields they need.
     */
    public BaseRequestBean() {
    }

    public BaseRequestBean(String imei, String app_version, String godin_id) {
        this.imei = imei;
        this.app_version = app_version;
        this.godin_id = godin_id;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getGodin_id() {
        return godin_id;
    }

    public void setGodin_id(String godin_id) {
        this.godin_id = godin_id;
    }
}
