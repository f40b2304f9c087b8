package app.core;

/**
 * 版本更新操作接口
 */
public interface VersionUpdateService {

    /**
     * 版本更新
     */
    void doVersionUpdate(String appType, String versionCode, VersionUpdateListener listener);

    /**
     * 插件更新
     * @param pluginName 插件名称
     * @param pluginVersion 插件的版本号
     * @param imei 设备标识
     * @param appVersion 主程的版本号
     * @return 成功或者失败及无更新
     */
    public String[] doPluginVersionUpdate(String pluginName, int pluginVersion,String imei, int appVersion);

}
