// Stand-in for the WeChat SDK's request base (outside SDK, billing service).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
