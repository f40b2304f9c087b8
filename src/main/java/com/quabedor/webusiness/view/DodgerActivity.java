/*
 * A Umeng splash-message activity that runs at launch: it records a start event, queues the daily
 * job and chooses where the splash leads. The first launch goes to the privacy guide, VIP members
 * jump straight to LauncherActivity, and everyone else goes to DispatchAdsActivity.
 */
package com.quabedor.webusiness.view;

import app.core.PreferenceUtils;
import app.core.ServiceWorkerThread;
import app.core.StatisticsManager;
import app.core.AdProxyService;

import android.content.Intent;
import android.os.RemoteException;

import com.umeng.message.PushAgent;
import com.umeng.message.inapp.InAppMessageManager;
import com.umeng.message.inapp.UmengSplashMessageActivity;

//过渡页
public class DodgerActivity extends UmengSplashMessageActivity {

    @Override
    public boolean onCustomPretreatment() {
        //启动记录
        StatisticsManager.get().statisticsEvent("qd_app");
        //向后台线程发送启动消息
        ServiceWorkerThread.getHandler().sendEmptyMessage(ServiceWorkerThread.JOB_ONE_DAY);

        InAppMessageManager messageManager = InAppMessageManager.getInstance(this);
        PushAgent.getInstance(this).onAppStart();

        // The flag is cleared at once, so only the first launch is routed to the privacy guide,
        // and the VIP check is skipped on that launch.
        if (PreferenceUtils.getBoolean("firstOpen")) {
            PreferenceUtils.saveBoolean("firstOpen", false);
            messageManager.setMainActivityPath("com.quabedor.webusiness.ui.PrivacyGuideActivity");
        } else {
            try {
                //判断VIP
                if (AdProxyService.get().isVip()) {// vip会员直接跳转主界面
                    Intent launcherIntent = new Intent(this, LauncherActivity.class);
                    launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(launcherIntent);
                    finish();
                    overridePendingTransition(0, 0);
                    // Returns true without calling super, because the launcher has already been
                    // started and this screen finished here.
                    return true;
                } else {
                    //跳转分发页面
                    messageManager.setMainActivityPath("com.quabedor.webusiness.view.DispatchAdsActivity");
                }
            } catch (RemoteException e) {
                // If the VIP check throws, no main path is set on this launch before super runs.
                e.printStackTrace();
            }
        }
        return super.onCustomPretreatment();
    }
}
