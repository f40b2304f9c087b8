/*
 * Holds a frame version code, an array of Plugins entries each pairing a package name with an int
 * version code, and the imei and app_version. The static build method is the shortcut. It reads
 * the imei through SettingsApplication.getInstance() on each call.
 */
package com.quabedor.webusiness.net.bean;

import com.quabedor.webusiness.SettingsApplication;

public class VersionRequestBean {
    private int frame_version_code;
    private Plugins[] plugins;

    private String imei;
    private String app_version;
    /**
     * frame_version_code comes first here but second in build, so callers who use both must watch
     * the order.
     */
    public VersionRequestBean(int frame_version_code, Plugins[] plugins,String imei,String app_version) {
        this.frame_version_code = frame_version_code;
        this.plugins = plugins;
        this.imei=imei;
        this.app_version=app_version;
    }

    public int getFrame_version_code() {
        return frame_version_code;
    }

    public void setFrame_version_code(int frame_version_code) {
        this.frame_version_code = frame_version_code;
    }

    public Plugins[] getPlugins() {
        return plugins;
    }

    public void setPlugins(Plugins[] plugins) {
        this.plugins = plugins;
    }
    public void setImei(String imei) {
        this.imei = imei;
    }
    public String getImei() {
        return imei;
    }
    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }
    public String getApp_version() {
        return app_version;
    }
    /**
     * Static, and its only constructor needs both values, so there is no no-arg way to make one.
     */
    public static class Plugins {

        public Plugins(String package_name, int version_code) {
            this.package_name = package_name;
            this.version_code = version_code;
        }

        private String package_name;
        private int version_code;

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public int getVersion_code() {
            return version_code;
        }

        public void setVersion_code(int version_code) {
            this.version_code = version_code;
        }
    }

    /**
     * The version parameter becomes app_version; for example, build(plugins, 3, v) yields
     * frame_version_code 3 and app_version v, with the imei read fresh from SettingsApplication.
     */
    public static VersionRequestBean build(Plugins[] plugins,int frame_version_code,String version){
        return new VersionRequestBean(frame_version_code,plugins,
                SettingsApplication.getInstance().getImei(), version);
    }
}
