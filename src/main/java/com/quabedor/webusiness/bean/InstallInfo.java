/*
 * Describes one tracked package install or removal: package name, label, download link, local file
 * path, number, version, a handled flag and an InstallStatus. Its fields largely mirror
 * LauncherApp, except that the state is the typed InstallStatus rather than a string and the
 * handled flag is added.
 */
package com.quabedor.webusiness.bean;

import com.quabedor.webusiness.utils.MonitorSysReceiver.InstallStatus;

/**
 * A package install or removal that MonitorSysReceiver waits for.
 */
public class InstallInfo {
    private String pck;
    private String appName;
    private String app_link;
    private String local_path;
    private String number;
    private String verson;
    /**
     * Starts false, so a new entry counts as not handled until setIsHandle(true) is called.
     */
    private boolean isHandle;
    /**
     * Null until it is set, so any code comparing the status must allow for that.
     */
    private InstallStatus status;

    public String getPck() {
        return pck;
    }

    public void setPck(String pck) {
        this.pck = pck;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getApp_link() {
        return app_link;
    }

    public void setApp_link(String app_link) {
        this.app_link = app_link;
    }

    public String getLocal_path() {
        return local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getVerson() {
        return verson;
    }

    public void setVerson(String verson) {
        this.verson = verson;
    }

    public boolean getIsHandle() {
        return isHandle;
    }

    public void setIsHandle(boolean isHandle) {
        this.isHandle = isHandle;
    }

    public InstallStatus getStatus() {
        return status;
    }

    public void setStatus(InstallStatus status) {
        this.status = status;
    }
}
