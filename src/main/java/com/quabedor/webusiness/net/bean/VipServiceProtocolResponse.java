/*
 * Response holder whose text is read as getBody().getContent(); getBody() returns null until
 * setBody is called, and neither class overrides toString.
 */
package com.quabedor.webusiness.net.bean;

import com.torvetra.work.net.bean.Head;

/**
 * Uses the com.torvetra Head. Body holds only the content string.
 */
public class VipServiceProtocolResponse {

    private Head head;
    private Body body;

    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    /**
     * Inner and non-static, so building a Body outside needs response.new Body().
     */
    public class Body {
        String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

}
