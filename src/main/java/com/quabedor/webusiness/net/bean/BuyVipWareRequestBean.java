/*
 * Adds one ware_id to the inherited BaseRequestBean fields, set only through its setter.
 */
package com.quabedor.webusiness.net.bean;

public class BuyVipWareRequestBean extends BaseRequestBean{
    String ware_id;

    public String getWare_id() {
        return ware_id;
    }

    public void setWare_id(String ware_id) {
        this.ware_id = ware_id;
    }
}
