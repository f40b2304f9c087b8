/*
 * Wraps the WeChat SDK for payment: one shared instance holds the IWXAPI handle, which signUpWXPay
 * creates and registers, and sendWXPay fills a PayReq from its arguments and sends it.
 */
package app.core;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quabedor.webusiness.SettingsApplication;

/**
 * 微信支付
 */
public class WxPayManager {

    private static final String TAG = WxPayManager.class.getSimpleName();
    private static WxPayManager instance;
    private IWXAPI wxApi;

    /**
     * Creates the instance on first call and returns the same one afterward.
     */
    public static WxPayManager getInstance() {
        if (instance == null) {
            instance = new WxPayManager();
        }
        return instance;
    }

    public boolean isWXAppInstalled() {
        // Creates the handle lazily without registering it, if signUpWXPay has not run.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(SettingsApplication.getInstance().getApplicationContext(), WxConstants.appId, false);
        }
        return wxApi.isWXAppInstalled();
    }

    public void signUpWXPay() {
        // Always replaces any handle made by isWXAppInstalled, then registers the app id.
        wxApi = WXAPIFactory.createWXAPI(SettingsApplication.getInstance().getApplicationContext(), WxConstants.appId, false);
        wxApi.registerApp(WxConstants.appId);
    }


    public void sendWXPay(String partnerId, String packageValue, String prepayId, String nonceStr, String timeStamp
            , String sign) {
        PayReq req = new PayReq();
        req.appId = WxConstants.appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        // Needs wxApi set by signUpWXPay or isWXAppInstalled first; otherwise wxApi is null here.
        wxApi.sendReq(req);
    }
}
