/*
 * Plain holder of four request strings, each with a getter and setter and all shown by toString.
 * It does not extend BaseRequestBean, so imei and app_version are its own private fields.
 */
package com.quabedor.webusiness.net.bean;

public class BuyWeKeyRequestBean {
    private String imei;
    private String godin_id;
    private String key_ware_id;
    private String app_version;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getGodin_id() {
        return godin_id;
    }

    public void setGodin_id(String godin_id) {
        this.godin_id = godin_id;
    }

    public String getKey_ware_id() {
        return key_ware_id;
    }

    public void setKey_ware_id(String key_ware_id) {
        this.key_ware_id = key_ware_id;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    @Override
    public String toString() {
        // Each field is wrapped in single quotes, so an unset field prints as 'null' rather than
        // being left out.
        return "BuyWeKeyRequestBean{" +
                "imei='" + imei + '\'' +
                ", godin_id='" + godin_id + '\'' +
                ", key_ware_id='" + key_ware_id + '\'' +
                ", app_version='" + app_version + '\'' +
                '}';
    }
}
