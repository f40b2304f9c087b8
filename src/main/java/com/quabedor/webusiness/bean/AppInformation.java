/*
 * Mutable holder for two strings filled only through setters; both stay null until set, so readers
 * must allow for an unset package or name.
 */
package com.quabedor.webusiness.bean;

/**
 * Package and label read from an APK file.
 */
public class AppInformation {
    private String packageName;
    private String appName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
