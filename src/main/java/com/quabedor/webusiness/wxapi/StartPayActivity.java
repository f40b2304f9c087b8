/*
 * No screen of its own: onCreate reads the map, registers with WeChat through WxPayManager, either
 * sends the payment or shows a toast, and finishes in every case.
 */
package com.quabedor.webusiness.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import app.core.WxPayManager;

import com.quabedor.webusiness.R;

import java.util.HashMap;

/**
 * Handles the action com.quabedor.start_pay_action: hands the order's pay parameters (extra
 * "parameter", a HashMap with partnerid, package, prepayid, noncestr, timestamp, sign) to WeChat
 * through WxPayManager. WeChat answers to WXPayEntryActivity.
 */
public class StartPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HashMap<String, String> map = (HashMap<String, String>) getIntent().getSerializableExtra("parameter");
        WxPayManager payManager = WxPayManager.getInstance();
        payManager.signUpWXPay();
        // A missing map gets the same toast as a missing WeChat app.
        if (map == null || !payManager.isWXAppInstalled()) {
            Toast.makeText(this, R.string.wx_not_installed, Toast.LENGTH_SHORT).show();
        } else {
            // Any key absent from the map is passed on as null.
            payManager.sendWXPay(map.get("partnerid"), map.get("package"), map.get("prepayid"), map.get("noncestr"), map.get("timestamp"), map.get("sign"));
        }
        finish();
    }
}
