/*
 * Checks for app and plugin updates over Retrofit. doVersionUpdate sends the device imei, app
 * version, app type and version code asynchronously and passes a successful response to the
 * listener. doPluginVersionUpdate asks about one plugin synchronously and returns its download
 * urls. In both, a non-empty status code other than SUCCESS or LAST_VERSION is recorded as a
 * statistics event named after that code.
 */
package app.core;

import com.quabedor.webusiness.SettingsApplication;
import com.quabedor.webusiness.net.bean.AppVersionUpdateRequestBean;
import com.quabedor.webusiness.net.bean.AppVersionUpdateResponseBean;
import com.quabedor.webusiness.net.bean.VersionRequestBean;
import com.quabedor.webusiness.net.bean.VersionResponseBean;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 版本更新实现
 */
public class VersionUpdateImpl implements VersionUpdateService {
    String tag = "PersonalCenterProviderImp";

    /*******************
     网络请求获取更新数据
     *****************/
    @Override
    public void doVersionUpdate(String appType, String versionCode, final VersionUpdateListener listener){
        // Imei and version come from the application instance; appType and versionCode come from
        // the caller.
        AppVersionUpdateRequestBean bean = new AppVersionUpdateRequestBean(
                SettingsApplication.getInstance().getImei(),
                SettingsApplication.getInstance().getVersion(),
                appType,
                versionCode);
        SimpleNetConnection connection = new SimpleNetConnection();
        Call<AppVersionUpdateResponseBean> call = connection.createNet(WebusinessApi.AppUpdateApi.class).getCall(bean);
        // enqueue returns at once, and the callback runs when the request ends.
        call.enqueue(new CallbackAdapter<AppVersionUpdateResponseBean>() {

            @Override
            public void onSuccess(int code, AppVersionUpdateResponseBean response) {
                // A null body or head returns without calling the listener, so the listener only
                // ever hears of SUCCESS.
                if (response == null || response.getHead() == null) {
                    return;
                }

                String statuscode = response.getHead().getStatuscode();
                if (StatusCodes.SUCCESS.equals(statuscode)) {
                    listener.getVersion(response);
                } else if (!StringUtils.isEmpty(statuscode)) {
                    if (!StatusCodes.LAST_VERSION.equals(statuscode)) {
                        // For example, a status code "E1" is recorded as
                        // "NetProtocolEvent_CheckAppUpdate_E1"; an empty code records nothing.
                        StatisticsManager.get().statisticsEvent("NetProtocolEvent_CheckAppUpdate_" + statuscode);
                    }
                }

            }

            @Override
            public void onError(Throwable t) {
                if (t != null) {
                    String errorCode = t.getMessage();
                    if ("401".equals(errorCode)) {
                    }
                }
            }
        });
    }

    /**
     * 插件更新
     * @param pluginName 插件名称
     * @param pluginVersion 插件的版本号
     * @param imei 设备标识
     * @param appVersion 主程的版本号
     * @return 成功或者失败及无更新
     */
    @Override
    public String[] doPluginVersionUpdate(String pluginName, int pluginVersion, String imei, int appVersion) {
        // The request wraps a single plugin entry together with the main app version and imei.
        VersionRequestBean bean = VersionRequestBean.build(new VersionRequestBean.Plugins[]{
                new VersionRequestBean.Plugins(pluginName, pluginVersion)
        }, appVersion, imei);
        SimpleNetConnection connection = new SimpleNetConnection();
        Call<VersionResponseBean> call = connection.createNet(WebusinessApi.PluginUpdateApi.class).getCall(bean);
        Response<VersionResponseBean> response = null;
        try {
            // execute blocks the calling thread until the response arrives.
            response = call.execute();
            if (response.isSuccessful()) {
                VersionResponseBean back = response.body();
                if (back == null) {
                    return null;
                }

                if (back.getHead() == null) {
                    return null;
                }
                String statuscode = back.getHead().getStatuscode();
                if (StatusCodes.SUCCESS.equals(statuscode)) {
                    // On SUCCESS the body's url array is returned as it is.
                    return back.getBody().getUrl(); // 成功返回
                } else if (!StringUtils.isEmpty(statuscode)) {
                    if (!StatusCodes.LAST_VERSION.equals(statuscode)) {
                        StatisticsManager.get().statisticsEvent("NetProtocolEvent_CheckPluginUpdate_" + statuscode);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Every other outcome returns null: an HTTP failure, a missing body or head, a non-SUCCESS
        // code, or an IOException.
        return null;
    }
}
