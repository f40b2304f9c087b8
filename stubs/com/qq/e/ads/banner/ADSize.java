// Stand-in for the Tencent GDT ad SDK's banner size (outside SDK, ad service).
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
