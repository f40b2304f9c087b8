/*
 * Value object for bus events: an action code, an optional payload and, for app events, the
 * package and display names. Fields that are never set stay 0 or null.
 */
package com.quabedor.webusiness.bean;

/**
 * Event posted on the event bus; action tells what happened.
 */
public class AppEvent {
    private int action;
    /**
     * Untyped payload; receivers cast it according to action.
     */
    private Object obj;
    private String pckName;
    private String appName;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public String getPckName() {
        return pckName;
    }

    public void setPckName(String pckName) {
        this.pckName = pckName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
