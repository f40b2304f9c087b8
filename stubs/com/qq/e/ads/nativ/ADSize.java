// Stand-in for the Tencent GDT ad SDK's native-express ad size (outside SDK, ad service).
package com.qq.e.ads.nativ;

public class ADSize {

    /**
     * Width and height are not kept.
     */
    public ADSize(int width, int height) {
    }
}
