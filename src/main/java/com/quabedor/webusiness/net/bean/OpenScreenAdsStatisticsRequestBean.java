/*
 * Holds imei, app_version and an array of AdInfoType entries in its own fields, not in
 * BaseRequestBean's.
 */
package com.quabedor.webusiness.net.bean;

import java.util.Arrays;

public class OpenScreenAdsStatisticsRequestBean {
    private String imei;
    private String app_version;
    private AdInfoType[] ad_info;

    /**
     * Leaves every field null until the setters run.
     */
    public OpenScreenAdsStatisticsRequestBean() {
    }

    public OpenScreenAdsStatisticsRequestBean(String imei, String app_version, AdInfoType[] ad_info) {
        this.imei = imei;
        this.app_version = app_version;
        // The array is kept by reference, so later changes the caller makes to its elements show
        // up here.
        this.ad_info = ad_info;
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

    public AdInfoType[] getAd_info() {
        return ad_info;
    }

    public void setAd_info(AdInfoType[] ad_info) {
        this.ad_info = ad_info;
    }


    @Override
    public String toString() {
        // Arrays.toString lists each element instead of the array's identity hash, and prints null
        // for a null array.
        return "OpenScreenAdsStatisticsRequestBean{" +
                "imei='" + imei + '\'' +
                ", app_version='" + app_version + '\'' +
                ", ad_info=" + Arrays.toString(ad_info) +
                '}';
    }
}
