// Stand-in for the Tencent GDT ad SDK's error type (outside SDK, ad service). The stand-in ad views
// hand one of these to onNoAD, as the ad service does when it has no ad.
package com.qq.e.comm.util;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
