/*
 * Holds one installed app for display, with its label, package name, icon and a hidden flag, all
 * set together by the constructor. Each field can be replaced through its setter, and nothing here
 * checks for null or keeps the fields consistent.
 */
package com.quabedor.webusiness.bean;

import android.graphics.drawable.Drawable;

/**
 * An installed app of the hidden-app list.
 */
public class AppInfo {
    private String name;
    private String appPackage;
    private Drawable icon;
    /**
     * The flag is mutable, so it can be flipped on the same object without rebuilding the entry.
     */
    private boolean hidden;

    public AppInfo(String name, String appPackage, Drawable icon, boolean hidden) {
        this.name = name;
        this.appPackage = appPackage;
        this.icon = icon;
        this.hidden = hidden;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
