// Stand-in for the WeChat SDK's answer base (outside SDK, billing service). errCode is
// ErrCode.ERR_OK only for a paid payment.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }
}
