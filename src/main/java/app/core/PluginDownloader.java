/*
 * Shared entry point for plugins: it asks VersionUpdateImpl whether a plugin has an update and
 * downloads a plugin file with Downloader on a background thread.
 */
package app.core;

public class PluginDownloader {
    static PluginDownloader instance;
    public static PluginDownloader getInstance(){
        if (instance == null){
            instance = new PluginDownloader();
        }
        return instance;
    }

    /**
     * Runs only the update check and discards the String[] it returns.
     */
    public void downloading(final String pluginName, int pluginVersion, String imei, int appVersion){
        doGetPluginVersionUpdate(pluginName, pluginVersion, imei, appVersion);
    }

    //检测update
    public  String[] doGetPluginVersionUpdate(String pluginName, int pluginVersion, String imei, int appVersion) {

        VersionUpdateImpl versionupdate = new VersionUpdateImpl();
        return versionupdate.doPluginVersionUpdate(pluginName, pluginVersion, imei, appVersion);
    }

    /**
     * Each call starts a new thread and a new Downloader, so concurrent downloads never share one.
     */
    public void doPluginDownLoad(final String url, final Downloader.DownloadListener downloadListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Downloader apkdownloader = new Downloader();
                apkdownloader.downloading(url, downloadListener);
            }
        }).start();
    }
}
