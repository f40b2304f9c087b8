/*
 * Holds a parsed reply; callers check the head and then status.
 */
package com.quabedor.webusiness.bean;

import com.quabedor.webusiness.net.bean.Head;

/**
 * Reply of ac_func: the head and a top-level status (1 = VIP given).
 */
public class ActivityFuncResponseBean {
    private Head head;
    /**
     * Defaults to 0 when never set, which is not the VIP-given value 1.
     */
    private int status;

    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
