/*
 * Request body that adds a share code and an activity id, both strings, to the common
 * BaseRequestBean fields; either one left unset stays null.
 */
package com.quabedor.webusiness.bean;

import com.quabedor.webusiness.net.bean.BaseRequestBean;

public class VipShareCodeRequest extends BaseRequestBean {
    private String share_code;
    private String activity_id;

    public String getShare_code() {
        return share_code;
    }

    public void setShare_code(String share_code) {
        this.share_code = share_code;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }
}
