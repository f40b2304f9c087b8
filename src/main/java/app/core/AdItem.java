/*
 * Plain holder for one ad entry: an icon path and the link to open, both set and read through
 * accessors with no checks.
 */
package app.core;

public class AdItem {
    private String iconPath;
    private String jumpLink;

    public String getIconPath() {
        return this.iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getJumpLink() {
        return this.jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }
}
