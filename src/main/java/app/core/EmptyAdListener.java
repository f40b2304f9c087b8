/*
 * AdListener with all nine callbacks left empty, so a caller can pass it when no events matter, or
 * subclass it and override only the callbacks it needs.
 */
package app.core;

public class EmptyAdListener implements AdListener {
    public void onAdWasClicked() {

    }

    public void onAdWillLeaveApplication() {

    }

    public void onAdFailed(int errorCode) {

    }

    public void onBannerClick(int position) {

    }

    public void onPageSelected(int position) {

    }

    public void onSuccess(Object obj) {

    }

    public void onNetWorkError() {

    }

    public void threadError(int errorCode, String content, Exception e) {

    }

    public void handleClick(String content) {

    }
}
