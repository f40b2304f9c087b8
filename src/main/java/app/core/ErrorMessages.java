/*
 * Holds a shared, changeable static map from six-digit server status codes to the messages shown
 * for them; a code not in the map gives null from get.
 */
package app.core;

import java.util.HashMap;

/**
 * 状态码与错误提示的对照表
 */
public class ErrorMessages {
    public static HashMap<String,String> hashMap=new HashMap<>();
    static {
        hashMap.put("000013","imei格式不合法");
        hashMap.put("000014","imei在黑名单中");
        hashMap.put("000015","app版本错误");
        hashMap.put("000018","星云帐号不存在");
        hashMap.put("000023","活动不存在");
        hashMap.put("000024","邀请码不存在");
        hashMap.put("000025","不能填写自己的邀请码");
        hashMap.put("001000","您的帐号已在别处登录，您被迫下线，请重新登录");
    }
}
