/*
 * Answers whether a timed job is due, using timestamps read from the preference group
 * "timeInterval"; it only reads them and never records a run. Frame and webuss updates are due
 * after six hours or on a new calendar day, and the register-send-VIP check is due once per day.
 */
package app.core;

import android.text.format.DateUtils;

import java.util.Date;

/**
 * 时间间隔控制的判定
 */

public class TimeIntervalChecker {
    public static String job = "timeInterval";
    public static final String FRAME_UPDATE = "frame_update";
    public static final String WEBUSS_UPDATE = "webuss_update";
    public static final String REGISTER_SEND_VIP = "register_send_vip";
    private static TimeIntervalChecker INSTANCE = new TimeIntervalChecker();

    public static TimeIntervalChecker get() {
        return INSTANCE;
    }

    /**
     * 桌面框架更新的6小时 以及 每天更新
     */
    public boolean checkLauncherFrameUpdate() {
        // Due if six hours have passed or the day has changed. Example: last update at 23:00 and a
        // check at 01:00 is only two hours later, but it falls on a new day, so the result is
        // true.
        boolean due;
        due = isOlderThanSixHours(FRAME_UPDATE);
        if (!due) {
            due = isNotUpdatedToday(FRAME_UPDATE);
        }
        return due;
    }

    /**
     * 桌js的6小时 以及 每天更新
     */
    public boolean checkLauncherWebussUpdate() {
        boolean due;
        due = isOlderThanSixHours(WEBUSS_UPDATE);
        if (!due) {
            due = isNotUpdatedToday(WEBUSS_UPDATE);
        }
        return due;
    }

    /**
     * 注册赠送的 一天一次
     */
    public boolean checkRegisterSendVip() {

        return isNotUpdatedToday(REGISTER_SEND_VIP);
    }

    /**
     * 超过6个小时则执行
     */
    boolean isOlderThanSixHours(String key) {
        boolean result = true;
        long lastTime = 0;
        try {
            lastTime = PrefUtil.getLongValue(job, key, 0L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 6 * 60 * 60000 is 21,600,000 ms, so exactly six hours is not yet due. A missing value or
        // a failed read leaves 0, which is always due.
        if (lastTime > 0 && (new Date()).getTime() - lastTime <= 6 * 60 * 60000) {
            result = false;
        }
        return result;
    }

    /**
     * 今天没有更新则更新
     */
    boolean isNotUpdatedToday(String key) {
        boolean result = true;
        long lastTime = 0;
        try {
            lastTime = PrefUtil.getLongValue(job, key, 0L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (lastTime > 0 && DateUtils.isToday(lastTime)) {
            result = false;
        }
        return result;
    }
}
