/*
 * Reports a page switch with a selected flag and the current page number.
 */
package app.core;

/**
 * page切换的回调
 */
public interface PageSelectedCallback {
    public void onPageSelected(boolean isSelected, int currentPage);
}
