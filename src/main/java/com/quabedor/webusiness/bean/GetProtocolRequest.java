/*
 * Request body that adds an integer category to the common BaseRequestBean fields; left unset, the
 * category is 0.
 */
package com.quabedor.webusiness.bean;

import com.quabedor.webusiness.net.bean.BaseRequestBean;

public class GetProtocolRequest extends BaseRequestBean {
    private int category;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }
}
