/*
 * Holds four String values as a request bean, filled by the four-argument constructor or by the
 * setters.
 */
package com.quabedor.webusiness.bean;

/**
 * toString prints the number field under the label activity_id.
 */
public class GetShareCountRequestBean {
    private String imei;
    private String app_version;
    private String godin_id;
    /**
     * number is kept as a String, so any numeric meaning is left to the code that sets or reads
     * it.
     */
    private String number;

    /**
     * Leaves all four fields null.
     */
    public GetShareCountRequestBean(){}

    /**
     * All four parameters are Strings, so arguments passed out of order compile without complaint;
     * the order is imei, app_version, godin_id, number.
     */
    public GetShareCountRequestBean(String imei, String app_version, String godin_id, String number) {
        this.imei = imei;
        this.app_version = app_version;
        this.godin_id = godin_id;
        this.number = number;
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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public String toString() {
        return "GetShareCodeRequestBean{" +
                "imei='" + imei + '\'' +
                ", app_version='" + app_version + '\'' +
                ", godin_id='" + godin_id + '\'' +
                ", activity_id='" + number + '\'' +
                '}';
    }
}
