/*
 * Callback contract for ad events: clicks, page and banner selection, success, failure codes,
 * network errors, and thread errors with their exception.
 */
package app.core;

public interface AdListener {
    void handleClick(String content);

    void onAdFailed(int errorCode);

    void onAdWasClicked();

    void onAdWillLeaveApplication();

    void onBannerClick(int position);

    void onNetWorkError();

    void onPageSelected(int position);

    void onSuccess(Object obj);

    void threadError(int errorCode, String content, Exception exception);
}
