/*
 * Holds only a com.torvetra Head; its toString is Object's, printing the class name and hash code,
 * not the head.
 */
package com.quabedor.webusiness.net.bean;

import com.torvetra.work.net.bean.Head;

public class GetAuthSmsResponseBean {
    private Head head;

    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
