/*
 * Request that sets only imei and app_version, leaving godin_id null.
 */
package com.quabedor.webusiness.net.bean;

public class GetAdsIconRequestBean extends BaseRequestBean {

    public GetAdsIconRequestBean(String imei, String app_version) {
        this.imei = imei;
        this.app_version = app_version;
    }
}
