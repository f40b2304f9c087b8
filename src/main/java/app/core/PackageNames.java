/*
 * Two app package names kept as constants, named Wechat and QQ.
 */
package app.core;

public class PackageNames {
    /*微信包名*/
    public static final String Wechat = "com.tencent.mm";
    /*QQ包名*/
    public static final String QQ = "com.tencent.mobileqq";
}
