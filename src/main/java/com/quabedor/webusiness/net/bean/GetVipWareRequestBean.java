/*
 * Request built from imei, app_version and channel in one constructor. godin_id stays null because
 * the constructor never sets it.
 */
package com.quabedor.webusiness.net.bean;

/**
 * Request of the VIP wares of a channel.
 */
public class GetVipWareRequestBean extends BaseRequestBean {
    private String channel;

    public GetVipWareRequestBean(String imei, String app_version, String channel) {
        this.imei = imei;
        this.app_version = app_version;
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
