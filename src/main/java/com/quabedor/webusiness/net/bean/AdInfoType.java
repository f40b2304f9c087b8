/*
 * Plain holder of two ints with getters and setters; both are 0 until set, and nothing checks
 * them.
 */
package com.quabedor.webusiness.net.bean;

/**
 * One ad event of a statistics request: the ad id and its type (show, click, ...).
 */
public class AdInfoType {
    private int ad_id;
    private int type;

    public int getAd_id() {
        return ad_id;
    }

    public void setAd_id(int ad_id) {
        this.ad_id = ad_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
