/*
 * Gathers one upload of statistics: identity and device fields as strings, an int version, a
 * nested OsInfo and an array of Data rows. Every field is plain and set through its own setter,
 * with no checks and no defaults beyond Java's: strings start null and ints start 0. The outer
 * object goes into UploadStatisticsRequestBean, which holds it by reference.
 */
package com.quabedor.webusiness.net.bean;

/**
 * Device, account and page-visit rows sent by the statistics upload.
 */
public class UserStatistics {
    /**
     * deviceid here and device_id inside OsInfo are separate fields; nothing keeps them equal, so
     * callers must set each one.
     */
    private String deviceid;
    private String accountid;
    /**
     * Kept as a String with no format enforced; whatever text the caller builds is what gets held.
     */
    private String date;
    private OsInfo os_info;
    /**
     * versioncode is a String and version is an int; the two are independent, and neither is
     * derived from the other.
     */
    private String versioncode;
    private String channel;
    private String resolution;
    private String access;
    private String network_type;
    private String subtype;
    private String cpu;
    private String operators;
    private int version;
    /**
     * setData stores the caller's array itself, not a copy, so changes made to that array after
     * setting still appear here.
     */
    private Data[] data;

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getAccountid() {
        return accountid;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public OsInfo getOs_info() {
        return os_info;
    }

    public void setOs_info(OsInfo os_info) {
        this.os_info = os_info;
    }

    public String getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getNetwork_type() {
        return network_type;
    }

    public void setNetwork_type(String network_type) {
        this.network_type = network_type;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getCpu() {
        return cpu;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public String getOperators() {
        return operators;
    }

    public void setOperators(String operators) {
        this.operators = operators;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public Data[] getData() {
        return data;
    }

    public void setData(Data[] data) {
        this.data = data;
    }

    /**
     * Nested OS details; os_info stays null unless setOs_info is called, and each of its four
     * strings is likewise null until set.
     */
    public static class OsInfo {
        private String os_version;
        private String os;
        private String mac;
        private String device_id;

        public String getOs_version() {
            return os_version;
        }

        public void setOs_version(String os_version) {
            this.os_version = os_version;
        }

        public String getOs() {
            return os;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getDevice_id() {
            return device_id;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }
    }

    /**
     * One row of the data array: independent strings plus an int serial_number.
     */
    public static class Data {
        /**
         * Defaults to 0; nothing here numbers the rows, so two rows left unset both read 0.
         */
        private int serial_number;
        private String package_name;
        private String pagename;
        /**
         * starttime and endtime are free-form strings; no check requires endtime to come after
         * starttime.
         */
        private String starttime;
        private String endtime;

        public int getSerial_number() {
            return serial_number;
        }

        public void setSerial_number(int serial_number) {
            this.serial_number = serial_number;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getPagename() {
            return pagename;
        }

        public void setPagename(String pagename) {
            this.pagename = pagename;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }
    }
}
