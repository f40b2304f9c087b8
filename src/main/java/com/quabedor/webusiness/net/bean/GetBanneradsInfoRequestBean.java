/*
 * Adds channel to the base request. There is only the implicit constructor, so every field starts
 * null.
 */
package com.quabedor.webusiness.net.bean;

/**
 * Request of an ad list: imei, app_version and channel.
 */
public class GetBanneradsInfoRequestBean extends BaseRequestBean {
    private String channel;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
