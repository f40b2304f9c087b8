/*
 * Holds five String values as one request bean. They are set either all at once through the
 * five-argument constructor or one by one through the setters, and toString prints all five in
 * quotes.
 */
package com.quabedor.webusiness.bean;

public class GetRgeisterCountRequestBean {
    private String imei;
    private String app_version;
    private String godin_id;
    /**
     * activity_id is a String here while ActivityInfo keeps it as an int, so a caller copying one
     * into the other must convert it, for example 12 to "12".
     */
    private String activity_id;
    private String share_code;

    /**
     * Leaves every field null until its setter is called.
     */
    public GetRgeisterCountRequestBean(){}

    /**
     * All parameters are Strings, so passing them in the wrong order still compiles; the order is
     * imei, app_version, godin_id, activity_id, share_code.
     */
    public GetRgeisterCountRequestBean(String imei, String app_version, String godin_id, String activity_id, String share_code) {
        this.imei = imei;
        this.app_version = app_version;
        this.godin_id = godin_id;
        this.activity_id = activity_id;
        this.share_code = share_code;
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

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getShare_code() {
        return share_code;
    }

    public void setShare_code(String share_code) {
        this.share_code = share_code;
    }

    @Override
    public String toString() {
        return "GetRgeisterCountRequestBean{" +
                "imei='" + imei + '\'' +
                ", app_version='" + app_version + '\'' +
                ", godin_id='" + godin_id + '\'' +
                ", activity_id='" + activity_id + '\'' +
                ", share_code='" + share_code + '\'' +
                '}';
    }
}
