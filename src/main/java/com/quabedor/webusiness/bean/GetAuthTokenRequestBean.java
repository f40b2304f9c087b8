/*
 * Request body that adds one phone number string to the common fields inherited from
 * BaseRequestBean.
 */
package com.quabedor.webusiness.bean;

import com.quabedor.webusiness.net.bean.BaseRequestBean;

public class GetAuthTokenRequestBean extends BaseRequestBean {
    private String phone_num;

    public String getPhone_num() {
        return phone_num;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }
}
