/*
 * Pairs a pretend name with an icon path; both are set through the only constructor and can be
 * replaced later by the setters.
 */
package com.quabedor.webusiness.bean;

public class AppPretendInfo {
    private String pretendName;
    private String iconPath;

    /**
     * There is no no-arg constructor, so every instance starts from these two values, which are
     * stored unchecked and may be null.
     */
    public AppPretendInfo(String pretendName, String iconPath) {
        this.pretendName = pretendName;
        this.iconPath = iconPath;
    }

    public String getPretendName() {
        return pretendName;
    }

    public void setPretendName(String pretendName) {
        this.pretendName = pretendName;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    @Override
    public String toString() {
        return "AppPretendInfo{" +
                "pretendName='" + pretendName + '\'' +
                ", iconPath='" + iconPath + '\'' +
                '}';
    }
}
