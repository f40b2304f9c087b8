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

/**
 * Jobs run one at a time on a single background HandlerThread. It is created when the class loads
 * and started on the first getHandler call.
 */
public class ServiceWorkerThread extends Thread {

    public static final int JOB_ONE_DAY = 0X300;

    private static Handler handler;
    private static HandlerThread handlerThread;

    static {
        handlerThread = new HandlerThread("service");
    }

    public static final int uploadNow = 0x200;

    public static final int WRITE_BANNER = 0X500;
    public static final int LAUNCHER_SENDVIP = 0X700;

    public static Handler getHandler(){
        // start() runs only here, while handler is still null, because a thread can be started
        // just once.
        if(handler == null){
            handlerThread.start();
           // getLooper blocks until the thread has prepared its looper.
           handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
               @Override
               public boolean handleMessage(Message msg) {

                   switch (msg.what){
                       case JOB_ONE_DAY:
                           int version = (int) VersionPrefs.getVersionLong(VersionPrefs.APP_VERSION);

                           // This one-time step runs while the stored version is below 19. Raising
                           // the stored value to 19 keeps it from running again.
                           if (version < 19) {
                               SettingsStore.setValue(ConfigTables.job, "frame_update", 0L);
                               VersionPrefs.saveLong(VersionPrefs.APP_VERSION, 19L);

                               // 用户第一次启动时调用
                               if (version <= 0) UserInfoManager.getInstance().localBackupsSDUserInfo();

                           }

                           // These tasks run in order on this thread. Only getVipRemain depends on
                           // being logged in.
                           RemoteTaskManager.get().checkQQGroup();

                           boolean isLoginSucess = UserInfoManager.isLogin(SettingsApplication.getInstance());
                           if (isLoginSucess) {
                               RemoteTaskManager.get().getVipRemain();
                           }
                           RemoteTaskManager.get().getNotice();
                           RemoteTaskManager.get().startGetAgentIcon();
                           RemoteTaskManager.get().uploadDeviceInfo();
                           RemoteTaskManager.get().startGetBannerAdInfo();
                           RemoteTaskManager.get().uploadStatistic();
                           RemoteTaskManager.get().postMobileInfo();

                           RequestExecutor<Boolean> requestExecutor4 = new RequestExecutor<Boolean>();
                           RequestResult mRequestResult4 = requestExecutor4.getRes(new RequestCallback<Boolean>() {
                               @Override
                               public Boolean invoke(RequestContext requestContext) {
                                   try {
                                       if (UserStateManager.get().isUserLogin()) {
                                           RemoteTaskManager.get().checkVip(requestContext);
                                       }
                                       if (!UserStateManager.get().isVip()) {

                                           RemoteTaskManager.get().startGetAdInfo();
                                           RemoteTaskManager.get().startGetInteractiveAdInfo();

                                           // Each ad fetch runs at most once a day. The time is
                                           // saved only on success, so a failed fetch is retried
                                           // on the next JOB_ONE_DAY message.
                                           if (!DateUtils.isToday(UserInfoManager.getOpenScreenAdsUpdateTime(requestContext))) {


                                               boolean isSuccess_launcher = AdsApiClient.get().getOpenScreenAds(requestContext, SettingsApplication.getInstance().getVersion(), SettingsApplication.getInstance().getImei(), "qi");
                                               if (isSuccess_launcher) {
                                                   UserInfoManager.setOpenScreenAdsUpdateTime(requestContext, String.valueOf(System.currentTimeMillis()));
                                               }


                                           }
                                           if (!DateUtils.isToday(UserInfoManager.getDefaultAdsUpdateTime(requestContext))) {


                                               boolean isSuccess_default = AdsApiClient.get().getAdsIcon(requestContext, SettingsApplication.getInstance().getVersion(), SettingsApplication.getInstance().getImei());
                                               if (isSuccess_default) {
                                                   UserInfoManager.setDefaultAdsUpdateTime(requestContext, String.valueOf(System.currentTimeMillis()));
                                               }


                                           }

                                       }  else{
                                           // For VIP users, cached open-screen and interactive ad
                                           // data are deleted instead of fetched.
                                           UserInfoManager.getInstance().deleteOpenScreenAdsInfo();
                                           UserInfoManager.getInstance().deleteInteractiveAdsInfo();
                                       }
                                   } catch (RemoteException e) {
                                       e.printStackTrace();
                                   }
                                   return null;
                               }
                           });

                           // A result of -1 triggers the local backup of user info.
                           if (null != mRequestResult4 && mRequestResult4.getResult() == -1) {
                               UserInfoManager.getInstance().localBackupsSDUserInfo();
                           }

                        break;

                       case uploadNow:
                           RemoteTaskManager.get().uploadStatisticsNow();
                            break;

                       case WRITE_BANNER:
                           AdInfo adInfo = AdManager.get().getAdInfo(AdConstants.BANNER_FENSHEN);

                           // Nothing is written when there is no banner ad. A null path or link
                           // leaves that list unset in the bean.
                           if (adInfo != null) {
                               BannerlibBean bannerlibBean = new BannerlibBean();
                               bannerlibBean.setAd_id(adInfo.getAdId());
                               if (adInfo.getLocalBannerPath() != null) {
                                   bannerlibBean.setIcon_path(Arrays.asList(adInfo.getLocalBannerPath()));
                               }
                               if (adInfo.getIcon_dest_link() != null) {
                                   bannerlibBean.setIcon_dest_link(Arrays.asList(adInfo.getIcon_dest_link()));
                               }
                               byte[] data = ParcelUtils.marshall(bannerlibBean);
                               AdsFileUtils.createBannerAdsFileWithByte(data, "Banner", "banner.parcel");
                           }
                           break;

                       case LAUNCHER_SENDVIP:
                           RemoteTaskManager.get().checkSendVip();
                           break;
                   }

                   // Every message counts as handled. Unknown what values are ignored.
                   return true;
               }
           });
        }
        return handler;
    }
}
