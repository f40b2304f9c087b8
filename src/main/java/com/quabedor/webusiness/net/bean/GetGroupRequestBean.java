/*
 * Request whose constructor fills only imei and app_version, so godin_id stays null.
 */
package com.quabedor.webusiness.net.bean;

public class GetGroupRequestBean extends BaseRequestBean {

    public GetGroupRequestBean(String imei, String app_version) {
        this.imei = imei;
        this.app_version = app_version;
    }
}
