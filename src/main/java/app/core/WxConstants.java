/*
 * Holds the WeChat app id used to create the API and pay requests.
 */
package app.core;

public class WxConstants {
    public static final String appId = "YOUR_WECHAT_APP_ID";
}
