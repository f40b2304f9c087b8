/*
 * Single-method callback that receives an int when a banner is clicked.
 */
package app.core;

public interface BannerClickListener {
    void OnBannerClick(int i);
}
