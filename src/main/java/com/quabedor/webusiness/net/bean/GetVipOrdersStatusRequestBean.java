/*
 * Holds a list of order_nums plus imei, app_version and godin_id inherited from BaseRequestBean;
 * the constructor fills all four and keeps the list it is given without copying it.
 */
package com.quabedor.webusiness.net.bean;

import java.util.List;

public class GetVipOrdersStatusRequestBean extends BaseRequestBean {
    List<String> order_nums;

    public GetVipOrdersStatusRequestBean(String imei, String app_version, String godin_id, List<String> order_nums) {
        this.imei = imei;
        this.app_version = app_version;
        this.godin_id = godin_id;
        this.order_nums = order_nums;
    }

    public List<String> getOrder_nums() {
        return order_nums;
    }

    public void setOrder_nums(List<String> order_nums) {
        this.order_nums = order_nums;
    }
}
