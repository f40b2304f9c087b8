/*
 * Request body that adds device details to the common BaseRequestBean fields: market, maker,
 * model, OS version and OS type, all strings. Nothing here fills them; whoever builds the request
 * sets each one through its setter, and any field left unset stays null.
 */
package com.quabedor.webusiness.bean;

import com.quabedor.webusiness.net.bean.BaseRequestBean;

public class UploadMobileInfoRequestBean extends BaseRequestBean {
    private String market;
    private String device_factory;
    private String device_model;
    private String os_version;
    private String os_type;

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getDevice_factory() {
        return device_factory;
    }

    public void setDevice_factory(String device_factory) {
        this.device_factory = device_factory;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public String getOs_version() {
        return os_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public String getOs_type() {
        return os_type;
    }

    public void setOs_type(String os_type) {
        this.os_type = os_type;
    }
}
