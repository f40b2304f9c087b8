package com.quabedor.webusiness.net.bean;

import com.torvetra.work.net.bean.Head;

/**
 * Only the head is carried; this Head is the one imported from com.torvetra.work.net.bean.
 */
public class ActivateVipMemberResponse {
    private Head head;
    public Head getHead() {
        return head;
    }
    public void setHead(Head head) {
        this.head = head;
    }
}
