package app.core;

/**
 * Ad event callbacks. EmptyAdListener gives no-op versions of all of them.
 */
public interface AdListener {
    void handleClick(String str);

    void onAdFailed(int i);

    void onAdWasClicked();

    void onAdWillLeaveApplication();

    void onBannerClick(int i);

    void onNetWorkError();

    void onPageSelected(int i);

    void onSuccess(Object obj);

    void threadError(int i, String str, Exception exception);
}
