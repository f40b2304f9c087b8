/*
 * Holds one update record: a type, a version name and integer code, a download URL, an update
 * message and a state. versionCode is an int and so can be compared numerically, unlike the
 * display string versionName. This class does not interpret the values of type and state.
 */
package com.quabedor.webusiness.bean;

/**
 * A row of the provider table version_updata.
 */
public class UMengVersionUpdataInfo {
    private int type;
    private String versionName;
    private int versionCode;
    private String downloadUrl;
    private String updateMsg;
    private int state;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public void setUpdateMsg(String updateMsg) {
        this.updateMsg = updateMsg;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
