/*
 * Gates background jobs such as ad fetches, VIP checks, statistics uploads and notices so that
 * each runs at most once per calendar day, hour or fifteen minutes. Last-success times are stored
 * in preferences under the group "oneDayJob", keyed by job name, and copied in memory in
 * lastRunTimes. Each public start or check method wraps its work in a callback and hands it to one
 * of the run gates. A gate invokes the callback only when the interval has passed and records the
 * time only when the callback returns true, so a failed job is retried on the next call.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.format.DateUtils;
import android.text.format.Time;

import com.ut.device.UTDevice;
import com.quabedor.webusiness.SettingsApplication;
import com.quabedor.webusiness.bean.UserInfo;
import com.quabedor.webusiness.bean.VipContainer;
import com.quabedor.webusiness.bean.VipInfoBean;
import com.quabedor.webusiness.ui.NoticeDialogActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

/**
 * 每天任务的管理类
 */
public class DailyJobManager {
    private static final String TAG = DailyJobManager.class.getSimpleName();
    /**
     * Each key string is both a job name and its preference key in the job group, so renaming one
     * loses the recorded time for that job and makes it run again.
     */
    private static String KEY_AD_INFO = "getAdInfo";
    private static DailyJobManager INSTANCE = new DailyJobManager();
    private static String KEY_VIP = "vip";
    private static String KEY_SEND_VIP = "sendVip";
    private static String KEY_ADS_ICON = "deads";
    private static String KEY_STATISTICS = "statistics";
    private static String KEY_QQ_GROUP = "qqgroup";
    private static String KEY_VIP_WARN = "vip_warn";
    private static String KEY_INTERACTIVE_ADS = "interactive_ads";
    private static String KEY_BANNER_ADS = "banner_ads";
    public static String vip_remain = "vip_remain";
    private static String KEY_NOTICE = "get_notice";
    private static String KEY_AGENT = "agent";

    /**
     * Preference group used by every gate, by the constructor and by clear.
     */
    public static String job = "oneDayJob";
    /**
     * In-memory copy of last-run times; only runOncePerHour reads it, and runOncePerDay never
     * writes it, so its entries can differ from the stored values.
     */
    private HashMap<String, Long> lastRunTimes;

    public static final String MOBILEINFO="mobileinfo";

    /**
     * Runs once, when INSTANCE is created at class load, and seeds the map from stored times, with
     * 0 where nothing is stored; the 7 is only an initial capacity and the map grows to hold all
     * thirteen entries.
     */
    private DailyJobManager() {
        lastRunTimes = new HashMap<String, Long>(7);
        lastRunTimes.put(KEY_AD_INFO, PrefUtil.getLongValue(job, KEY_AD_INFO, 0L));
        lastRunTimes.put(KEY_BANNER_ADS, PrefUtil.getLongValue(job, KEY_BANNER_ADS, 0L));
        lastRunTimes.put(KEY_ADS_ICON, PrefUtil.getLongValue(job, KEY_ADS_ICON, 0L));
        lastRunTimes.put(KEY_INTERACTIVE_ADS, PrefUtil.getLongValue(job, KEY_INTERACTIVE_ADS, 0L));
        lastRunTimes.put(KEY_STATISTICS, PrefUtil.getLongValue(job, KEY_STATISTICS, 0L));
        lastRunTimes.put(KEY_QQ_GROUP, PrefUtil.getLongValue(job, KEY_QQ_GROUP, 0L));
        lastRunTimes.put(KEY_VIP_WARN, PrefUtil.getLongValue(job, KEY_VIP_WARN, 0L));
        lastRunTimes.put(KEY_VIP, PrefUtil.getLongValue(job, KEY_VIP, 0L));
        lastRunTimes.put(KEY_SEND_VIP, PrefUtil.getLongValue(job, KEY_SEND_VIP, 0L));
        lastRunTimes.put(vip_remain, PrefUtil.getLongValue(job, vip_remain, 0L));
        lastRunTimes.put(KEY_NOTICE, PrefUtil.getLongValue(job, KEY_NOTICE, 0L));
        lastRunTimes.put(KEY_AGENT, PrefUtil.getLongValue(job, KEY_AGENT, 0L));
        lastRunTimes.put(MOBILEINFO,PrefUtil.getLongValue(job,MOBILEINFO,0L));
    }

    public static DailyJobManager get() {
        return INSTANCE;
    }

    /**
     * Makes a job due on its next gated call: the stored 0 sends runOncePerDay and
     * runEveryFifteenMinutes into their never-run branch, and removing the map entry sends
     * runOncePerHour into its first-run branch.
     */
    public void clear(String key){
        lastRunTimes.remove(key);
        PrefUtil.setValue(job,key,0L);
    }


    /**
     * Used only by runOncePerHour; it has the same shape as ResultCallback.
     */
    interface GenericCallback<T> {
        public T callback();
    }

    interface ResultCallback<T> {
        public T callback();
    }

    /**
     * Returns true only when the callback ran and returned true. It runs when the stored time is 0
     * (never run or cleared) or is not on today's date by DateUtils.isToday. Example: last success
     * yesterday at 23:50 and a call today at 00:10 means it runs; a last success today at 00:05
     * means it is skipped. A false result stores nothing, so the job is tried again on the next
     * call that day.
     */
    boolean runOncePerDay(String key, ResultCallback<Boolean> callback) {
        long lastTime = PrefUtil.getLongValue(job, key, 0L);
        if (lastTime > 0) {
            if (!DateUtils.isToday(lastTime)) {
                if (callback.callback()) {
                    PrefUtil.setValue(job, key, System.currentTimeMillis());
                    return true;
                }
                return false;
            } else
                return false;
        } else {
            if (callback.callback()) {
                PrefUtil.setValue(job, key, System.currentTimeMillis());
                return true;
            } else
                return false;
        }
    }

    /**
     * Compares calendar fields in the Time object's default time zone rather than elapsed time, so
     * 10:59 and 11:00 count as different hours though they are one minute apart.
     */
    private boolean isSameHour(long mill) {
        Time time = new Time();
        time.set(mill);
        int year = time.year;
        int month = time.month;
        int day = time.monthDay;
        int hour = time.hour;
        time.set(System.currentTimeMillis());
        return year == time.year && month == time.month && day == time.monthDay && hour == time.hour;
    }

    /**
     * Reads the in-memory map rather than preferences. A key missing from the map takes the
     * first-run branch, and a success updates both the map and the stored value.
     */
    boolean runOncePerHour(String key, GenericCallback<Boolean> callback) {
        if (lastRunTimes.containsKey(key)) {
            if (!isSameHour(lastRunTimes.get(key))) {
                if (callback.callback()) {
                    lastRunTimes.put(key, System.currentTimeMillis());
                    PrefUtil.setValue(job, key, System.currentTimeMillis());
                    return true;
                }
                return false;
            } else
                return false;
        } else {
            if (callback.callback()) {
                lastRunTimes.put(key, System.currentTimeMillis());
                PrefUtil.setValue(job, key, System.currentTimeMillis());
            } else
                return false;
            return true;
        }
    }

    /**
     * The gap must be strictly greater than 15 * 60000 = 900,000 ms. Example: last run at 12:00:00
     * means a call at 12:15:00 is skipped and one at 12:15:01 runs. If the clock moves backwards
     * the gap is negative, and the job is skipped until the clock passes the stored time again.
     */
    boolean runEveryFifteenMinutes(String key, ResultCallback<Boolean> callback) {
        long lastTime = PrefUtil.getLongValue(job, key, 0L);
        if (lastTime > 0) {
            if ((new Date()).getTime() - lastTime > 15 * 60000) {
                if (callback.callback()) {
                    lastRunTimes.put(key, System.currentTimeMillis());
                    PrefUtil.setValue(job, key, System.currentTimeMillis());
                    return true;
                }
                return false;
            } else
                return false;
        } else {
            if (callback.callback()) {
                lastRunTimes.put(key, System.currentTimeMillis());
                PrefUtil.setValue(job, key, System.currentTimeMillis());
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns false both when the fetch failed and when it already succeeded today, so the caller
     * cannot tell these cases apart.
     */
    public boolean startGetAdInfo() {
        return runOncePerDay(KEY_AD_INFO, new ResultCallback<Boolean>() {
            @Override
            public Boolean callback() {
                return new AdsSyncManager().getOpenScreenAds();
            }
        });
    }


    public void startGetBannerAdInfo() {
        runOncePerDay(KEY_BANNER_ADS, new ResultCallback<Boolean>() {
            @Override
            public Boolean callback() {
                if (new AdsSyncManager().getBanneradsInfo()) {
                    // Message 1280 is sent to the worker handler three seconds later, and only
                    // after a successful banner fetch, so a failed fetch sends nothing and leaves
                    // the day unmarked.
                    ServiceWorkerThread.getHandler().sendEmptyMessageDelayed(1280, 3000);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The day is marked only when postMobileInfo on a new NetProtocol reports success.
     */
    public boolean postMobileInfo(){
        return runOncePerDay(MOBILEINFO, new ResultCallback<Boolean>() {
            @Override
            public Boolean callback() {
                NetProtocol np = new NetProtocol();
                if (np.postMobileInfo())
                    return true;
                else
                    return false;
            }
        });
    }

    public void startGetInteractiveAdInfo() {
        runOncePerDay(KEY_INTERACTIVE_ADS, new ResultCallback<Boolean>() {
            @Override
            public Boolean callback() {
                return new AdsSyncManager().getInteractiveAdsInfo();
            }
        });
    }

    /**
     * The day is marked only when getAgentIcon reports success; the result is not returned to the
     * caller.
     */
    public void startGetAgentIcon(){
        runOncePerDay(KEY_AGENT, new ResultCallback<Boolean>() {
            @Override
            public Boolean callback() {
                NetProtocol np = new NetProtocol();
                return np.getAgentIcon();
            }
        });
    }
    /**
     * When querySDVipUpdate returns true, the stored time is reset to 0 so that the status check
     * runs now even if it already succeeded today.
     */
    public boolean checkVip(final AdsDatabase context) {
        if (AppDataStore.getInstance().querySDVipUpdate(context)) {
            PrefUtil.setValue(job, KEY_VIP, 0L);
        }
        return runOncePerDay(KEY_VIP, new ResultCallback<Boolean>() {
            @Override
            public Boolean callback() {
                UserInfo userInfo = AppDataStore.getInstance().getUser_info();
                // With no user or an empty id the callback returns false, so the day is not marked
                // and the check runs again on the next call.
                if (userInfo != null && !StringUtils.isEmpty(userInfo.getGodin_id())) {
                    NetProtocol np = new NetProtocol();
                    if (np.onGetUserVipStatus(context)) {
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }
        });
    }

    /**
     * The day is marked only for a user with a non-empty id whose CheckSendVipStatus call
     * succeeds.
     */
    public boolean checkSendVip() {
        return runOncePerDay(KEY_SEND_VIP, new ResultCallback<Boolean>() {
            @Override
            public Boolean callback() {
                UserInfo userInfo = AppDataStore.getInstance().getUser_info();
                if (userInfo != null && !StringUtils.isEmpty(userInfo.getGodin_id())) {
                    NetProtocol np = new NetProtocol();
                    if (np.CheckSendVipStatus()) {
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }
        });
    }

    public void checkVipWarn() {
        runOncePerDay(KEY_VIP_WARN, new ResultCallback<Boolean>() {
            @Override
            public Boolean callback() {
                // The boolean from AppDataStore.checkVip alone decides whether today counts as
                // done.
                if (AppDataStore.getInstance().checkVip()) {
                    return true;
                } else {
                    return false;
                }
            }
        });

    }

    /**
     * A missing VIP record or remain_days at -1 or below returns false, leaving the day unmarked.
     * Any other path returns true, even when storage is not mounted or the write fails.
     */
    public void getVipRemain() {
        runOncePerDay(vip_remain, new ResultCallback<Boolean>() {
            @Override
            public Boolean callback() {
                VipInfoBean info = AppDataStore.getInstance().getUserVipInfo(AppDataStore.getInstance().getGodinID());
                if (info == null||info.getRemain_days()<=-1)
                    return false;
                VipContainer v = new VipContainer();
                v.setType(SettingsApplication.getInstance().getVersionCode());
                v.setLastTime(info.getRemain_days());
                v.setLastVipTime(info.getValid_time());
                v.setAuthTime(System.currentTimeMillis());
                v.setUid(String.valueOf(android.os.Process.myUid()));
                if(AppDataStore.isLogin(SettingsApplication.getInstance())){
                    v.setIslogin(1);
                }else{
                    v.setIslogin(0);
                }
                v.setGodinseId(AppDataStore.getInstance().getGodinID());
                // Writes the marshalled VIP state to the "remain" file on external storage
                FileOutputStream fos = null;
                // The file step is skipped when external storage is not mounted, but the callback
                // still returns true.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File file = new File(Environment.getExternalStorageDirectory(), "quabedor");
                    if (!file.exists())
                        file.mkdir();
                    File remainFile = new File(file, "remain");
                    // The stream below is opened in append mode, so deleting first keeps the file
                    // to a single marshalled record instead of adding one record per day.
                    if (remainFile.exists())
                        remainFile.delete();
                    try {
                        // The canonical path plus "/remain" names the same file as remainFile.
                        fos = new FileOutputStream(file.getCanonicalPath() + "/remain", true);
                        byte tmp[] = ParcelUtils.marshall(v);
                        fos.write(tmp);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                return true;
            }
        });
    }

    /**
     * Returns whether getAdsIcon ran and succeeded today.
     */
    public boolean getAdsIcon() {
        return runOncePerDay(KEY_ADS_ICON, new ResultCallback<Boolean>() {
            @Override
            public Boolean callback() {
                NetProtocol np = new NetProtocol();
                return np.getAdsIcon();
            }
        });
    }

    /**
     * Uploads at most once per fifteen minutes, and records the time only when uploadStatistics
     * returns true.
     */
    public boolean uploadStatistic() {
        return runEveryFifteenMinutes(KEY_STATISTICS, new ResultCallback<Boolean>() {
            @Override
            public Boolean callback() {
                StatisticsUploader u = new StatisticsUploader();
                return u.uploadStatistics();
            }
        });
    }

    /**
     * Not gated. The time is recorded whatever the upload returns, which pushes the next gated
     * upload at least fifteen minutes later.
     */
    public void uploadStatisticsNow() {
        StatisticsUploader u = new StatisticsUploader();
        u.uploadStatistics();
        lastRunTimes.put(KEY_STATISTICS, System.currentTimeMillis());
        PrefUtil.setValue(job,KEY_STATISTICS,System.currentTimeMillis());
    }

    /**
     * A true flag skips the upload. The flag is set only in onSuccess, so after an error or
     * exception the next call tries again. The method returns true on every path.
     */
    public boolean uploadDeviceInfo() {
        if (PrefUtil.getBooleanValue(PrefKeys.DeviceInfoKeys.name, PrefKeys.DeviceInfoKeys.uploadDeviceInfo, false)) {
            return true;
        }
        // Decoded with the platform default charset and passed to onUploadBuild as its second
        // argument.
        String buildParam = new String(new byte[]{104, 116, 116, 112, 115, 58, 47, 47, 119, 101, 109, 105, 121, 97, 111, 46,
                99, 111, 109, 47, 115, 116, 97, 116, 105, 115, 47, 97, 112, 105, 47, 118, 49, 46, 48, 47});
        BuildUploader uploader = new BuildUploader();
        try {
            // The third argument is the UTDevice utdid for the application context.
            uploader.onUploadBuild(SettingsApplication.getInstance().getApplicationContext(), buildParam, UTDevice.getUtdid(SettingsApplication.getInstance().getApplicationContext()), new JsonPostClient.ResponseCallback() {
                @Override
                public void onSuccess(ApiResponse response) {
                    PrefUtil.setValue(PrefKeys.DeviceInfoKeys.name, PrefKeys.DeviceInfoKeys.uploadDeviceInfo, true);
                }

                @Override
                public void onError(RequestException exception) {
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns whether getQQGroup ran and succeeded today.
     */
    public boolean checkQQGroup() {
        return runOncePerDay(KEY_QQ_GROUP, new ResultCallback<Boolean>() {
            @Override
            public Boolean callback() {
                NetProtocol np = new NetProtocol();
                return np.getQQGroup();
            }
        });
    }

    /**
     * All of the work is posted to the worker handler and runs later, and the method always
     * returns false, so a caller cannot learn whether a notice was fetched or shown.
     */
    public boolean getNotice() {
        try {
            ServiceWorkerThread.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    ProcessLockedDb<NoticeBean> executor = new ProcessLockedDb<NoticeBean>();
                    // getRes runs the DbAction with an AdsDatabase and wraps its return value in a
                    // Result; only result code 1 is handled below.
                    Result result = executor.getRes(new DbAction<NoticeBean>() {
                        @Override
                        public NoticeBean invoke(AdsDatabase db) {
                            NoticeBean notice = NoticePresenter.get().queryNoticeFromDb(db);
                            boolean hasRequestToday = false;
                            if (notice != null) {
                                long requestTime = 0;
                                try {
                                    requestTime = Long.parseLong(notice.getRequest_server_time());
                                } catch (NumberFormatException e) {
                                    // an unparsable time counts as 0
                                }
                                // A request time that parses to today skips the server fetch; an
                                // unparsable time becomes 0, which isToday treats as not today, so
                                // the fetch is attempted.
                                hasRequestToday = DateUtils.isToday(requestTime);
                            }
                            if (!hasRequestToday) {
                                // The KEY_NOTICE gate is a second limit. The callback always
                                // returns true, so the day is marked even though the fetch result
                                // is ignored.
                                runOncePerDay(KEY_NOTICE, new ResultCallback<Boolean>() {
                                    @Override
                                    public Boolean callback() {
                                        String version_name = SettingsApplication.getInstance().getVersion();
                                        String imei = SettingsApplication.getInstance().getImei();
                                        NoticePresenter.get().getNoticeFromServer(db, version_name, imei, notice);
                                        return true;
                                    }
                                });

                            }
                            // Returns the notice read before any fetch, so the decision below uses
                            // the database state from before this call's request.
                            return notice;
                        }
                    });
                    switch (result.getResult()) {
                        case 1:
                            Object data = result.getData();
                            NoticeBean notice = data != null ? (NoticeBean) data : null;
                            if (notice != null) {
                                long showTime = 0;
                                try {
                                    showTime = Long.parseLong(notice.getShow_time());
                                } catch (NumberFormatException e) {
                                    // an unparsable time counts as 0
                                }
                                final Context context = SettingsApplication.getInstance().getApplicationContext();
                                boolean noticeInRange = NoticePresenter.get().isBetweenValidTime(notice);
                                boolean noticeShowToday = DateUtils.isToday(showTime);
                                boolean appInForeground = AdProxyService.get().isMainAppInForeground();
                                // Reads a flag keyed by the version name; when the key is missing
                                // it defaults to true, which blocks the dialog.
                                boolean hasShowOnLaunch = (Boolean) SharedPrefsUtils.get(context, AppVersion.getVerName(), true);
                                // Example: a notice within its valid time, not shown today, with
                                // the main app in the foreground and the flag false gives true;
                                // any one failing condition gives false.
                                boolean shouldShowNotice = noticeInRange && !noticeShowToday && appInForeground && !hasShowOnLaunch;
                                if (shouldShowNotice) {
                                    // The dialog starts ten seconds (1000 * 10 ms) later.
                                    // FLAG_ACTIVITY_NEW_TASK is needed because the context is the
                                    // application context, not an activity.
                                    ServiceWorkerThread.getHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent();
                                            intent.setClass(context, NoticeDialogActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        }
                                    }, 1000 * 10);
                                }
                            }

                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
