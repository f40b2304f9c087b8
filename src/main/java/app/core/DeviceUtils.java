/*
 * Static helpers that read the device model and brand from Build and fetch the TelephonyManager
 * from the application context.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.quabedor.webusiness.SettingsApplication;

/**
 * 获取设备信息的工具类
 */

public class DeviceUtils{
    /**
     * 获取手机型号
     */
    public static String getSystemModel(){
        return  Build.MODEL;
    }
    /**
     * 获取设备品牌
     */
    public static String getDeviceBrand() {
        return  Build.BRAND;
    }
    /**
     * 获取电话管理器
     */
    public static TelephonyManager getTelephonyManager() {
        // A new lookup is made on every call; the result may be null where the device has no
        // telephony service.
        TelephonyManager telephonyManager = null;
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) SettingsApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        }
        return telephonyManager;
    }
}
