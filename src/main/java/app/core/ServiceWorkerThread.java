/*
 * Runs background jobs on one lazily started HandlerThread; callers get the shared Handler and
 * send it one of the message codes. The daily job updates a stored version marker, starts a series
 * of DailyJobManager tasks, then inside a ProcessLockedDb action either refreshes ad data at most
 * once per day or, for VIP users, deletes stored ad data. The other codes upload statistics at
 * once, write the current banner ad to a parcel file, or check the send-VIP state. All members are
 * static, and the class is never run as a Thread itself.
 */
package app.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;
import android.text.format.DateUtils;

import com.torvetra.virtual.helper.proto.AdInfo;
import com.quabedor.webusiness.SettingsApplication;
import com.quabedor.webusiness.bean.BannerlibBean;

import java.util.Arrays;

public class ServiceWorkerThread extends Thread {

    public static final int JOB_ONE_DAY = 0X300;

    private static Handler handler;
    private static HandlerThread handlerThread;

    static {
        // Created here but started only on the first getHandler call.
        handlerThread = new HandlerThread("service");
    }

    public static final int UPLOAD_NOW = 0x200;

    public static final int WRITE_BANNER = 0X500;
    public static final int LAUNCHER_SENDVIP = 0X700;

    /**
     * Synchronized so two first callers cannot both start the thread, since starting a
     * HandlerThread twice throws IllegalThreadStateException; getLooper waits until the thread's
     * looper is ready.
     */
    public static synchronized Handler getHandler(){
        if(handler == null){
            handlerThread.start();
           handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
               @Override
               public boolean handleMessage(Message msg) {

                   // Messages run one at a time on the service thread; unknown codes fall through
                   // and are still reported as handled.
                   switch (msg.what){
                       case JOB_ONE_DAY:
                           int version = (int) PreferenceUtils.getVersionLong(PreferenceUtils.APP_VERSION);

                           // Runs once per install for stored versions below 19: for example, a
                           // stored 5 resets the frame_update job time and saves 19, so the next
                           // run skips this block; a stored 0 or less also backs up user info.
                           if (version < 19) {
                               PrefUtil.setValue(PrefKeys.job, "frame_update", 0L);
                               PreferenceUtils.saveLong(PreferenceUtils.APP_VERSION, 19L);

                               // 用户第一次启动时调用
                               if (version <= 0) AppDataStore.getInstance().localBackupsSDUserInfo();

                           }

                           DailyJobManager.get().checkQQGroup();

                           boolean isLoggedIn = AppDataStore.isLogin(SettingsApplication.getInstance());
                           // The VIP remaining time is fetched only for logged-in users.
                           if (isLoggedIn) {
                               DailyJobManager.get().getVipRemain();
                           }
                           DailyJobManager.get().getNotice();
                           DailyJobManager.get().startGetAgentIcon();
                           DailyJobManager.get().uploadDeviceInfo();
                           DailyJobManager.get().startGetBannerAdInfo();
                           DailyJobManager.get().uploadStatistic();
                           DailyJobManager.get().postMobileInfo();

                           ProcessLockedDb<Boolean> lockedDb = new ProcessLockedDb<Boolean>();
                           // The rest of the ad work runs inside a DbAction that receives an
                           // AdsDatabase.
                           Result dbResult = lockedDb.getRes(new DbAction<Boolean>() {
                               @Override
                               public Boolean invoke(AdsDatabase requestContext) {
                                   try {
                                       // These are remote calls; a RemoteException skips the rest
                                       // of the action and is only printed.
                                       if (AdProxyService.get().isUserLogin()) {
                                           DailyJobManager.get().checkVip(requestContext);
                                       }
                                       if (!AdProxyService.get().isVip()) {

                                           DailyJobManager.get().startGetAdInfo();
                                           DailyJobManager.get().startGetInteractiveAdInfo();

                                           // Open-screen ads are fetched only when the stored
                                           // update time is not today, and the time is saved only
                                           // on success, so a failed fetch is tried again on the
                                           // next run.
                                           if (!DateUtils.isToday(AppDataStore.getOpenScreenAdsUpdateTime(requestContext))) {


                                               boolean isSuccess_launcher = AdsNetManager.get().getOpenScreenAds(requestContext, SettingsApplication.getInstance().getVersion(), SettingsApplication.getInstance().getImei(), "qi");
                                               if (isSuccess_launcher) {
                                                   AppDataStore.setOpenScreenAdsUpdateTime(requestContext, String.valueOf(System.currentTimeMillis()));
                                               }


                                           }
                                           // Same once-a-day rule for the default ad icons.
                                           if (!DateUtils.isToday(AppDataStore.getDefaultAdsUpdateTime(requestContext))) {


                                               boolean isSuccess_default = AdsNetManager.get().getAdsIcon(requestContext, SettingsApplication.getInstance().getVersion(), SettingsApplication.getInstance().getImei());
                                               if (isSuccess_default) {
                                                   AppDataStore.setDefaultAdsUpdateTime(requestContext, String.valueOf(System.currentTimeMillis()));
                                               }


                                           }

                                       }  else{
                                           // VIP users get stored open-screen and interactive ad
                                           // data removed.
                                           AppDataStore.getInstance().deleteOpenScreenAdsInfo();
                                           AppDataStore.getInstance().deleteInteractiveAdsInfo();
                                       }
                                   } catch (RemoteException e) {
                                       e.printStackTrace();
                                   }
                                   // The action returns null on every path; only the result code
                                   // reported by dbResult decides the backup below.
                                   return null;
                               }
                           });

                           // A result code of -1 triggers a backup of user info.
                           if (null != dbResult && dbResult.getResult() == -1) {
                               AppDataStore.getInstance().localBackupsSDUserInfo();
                           }

                        break;

                       case UPLOAD_NOW:
                           DailyJobManager.get().uploadStatisticsNow();
                            break;

                       case WRITE_BANNER:
                           AdInfo adInfo = AdDisplayManager.get().getAdInfo(AdConstants.BANNER_FENSHEN);

                           // Nothing is written when no banner ad is stored; paths and links are
                           // wrapped as lists only when present, and are left unset otherwise.
                           if (adInfo != null) {
                               BannerlibBean bannerlibBean = new BannerlibBean();
                               bannerlibBean.setAd_id(adInfo.getAdId());
                               if (adInfo.getLocalBannerPath() != null) {
                                   bannerlibBean.setIcon_path(Arrays.asList(adInfo.getLocalBannerPath()));
                               }
                               if (adInfo.getIcon_dest_link() != null) {
                                   bannerlibBean.setIcon_dest_link(Arrays.asList(adInfo.getIcon_dest_link()));
                               }
                               // The bean is marshalled to bytes and saved as banner.parcel under
                               // "Banner".
                               byte[] data = ParcelUtils.marshall(bannerlibBean);
                               FileUtils.createBannerAdsFileWithByte(data, "Banner", "banner.parcel");
                           }
                           break;

                       case LAUNCHER_SENDVIP:
                           DailyJobManager.get().checkSendVip();
                           break;
                   }

                   // Returning true marks the message as consumed, so the Handler's own
                   // handleMessage is not called.
                   return true;
               }
           });
        }
        return handler;
    }
}
