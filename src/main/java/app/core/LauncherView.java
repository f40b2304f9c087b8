/*
 * Callbacks the launcher screen receives: the app list loaded from the database, an accessibility
 * result, the avatar app URL outcome with the launcher app it concerns, VIP state and days sent at
 * registration, forced-update data and version update info, plus two signal-only callbacks.
 */
package app.core;

import com.quabedor.webusiness.bean.LauncherApp;
import com.quabedor.webusiness.bean.UMengVersionUpdataInfo;
import com.quabedor.webusiness.net.bean.AppVersionUpdateResponseBean;
import com.quabedor.webusiness.net.bean.GetAvatarAppUrlResponseBean;

import java.util.ArrayList;

public interface LauncherView {
    void loadDbFinished(ArrayList<LauncherApp> apps);

    void startAccessible(boolean requestResult);

    void getAvatarAppUrlError(Throwable e);

    void getAvatarAppUrlSuccess(GetAvatarAppUrlResponseBean responseBean, LauncherApp launcherApp);

    void onCheckInstallFs();

    void onGetVipState(boolean isVip);

    void onRegisterSendVipDays(int sendDay);

    void onCheckForcedUpda(AppVersionUpdateResponseBean.Body data);

    void onNotNeedDownFrame();

    void doVersionUpdataInfo(UMengVersionUpdataInfo versionUpdataInfo);
}
