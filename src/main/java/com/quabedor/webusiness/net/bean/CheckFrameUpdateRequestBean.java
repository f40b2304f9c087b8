/*
 * Holds a frame update check: the app version, the imei and a list of Frameinfo entries, each
 * pairing a number with a version_code. The constructor takes all three values. The list is stored
 * as passed, not copied, so later changes the caller makes to it show up here.
 */
package com.quabedor.webusiness.net.bean;

import java.util.ArrayList;

public class CheckFrameUpdateRequestBean {
    private String app_version;
    private String imei;
    private ArrayList<Frameinfo> frames;


    public CheckFrameUpdateRequestBean(String app_version, String imei, ArrayList<Frameinfo> frames) {
        this.app_version = app_version;
        this.imei = imei;
        this.frames = frames;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public ArrayList<Frameinfo> getFrames() {
        return frames;
    }

    public void setFrames(ArrayList<Frameinfo> frames) {
        this.frames = frames;
    }

    @Override
    public String toString() {
        // frames is printed through ArrayList's own toString, which calls Frameinfo.toString for
        // each entry; a null list prints as null.
        return "CheckFrameUpdateRequestBean{" +
                "app_version='" + app_version + '\'' +
                ", imei='" + imei + '\'' +
                ", frames=" + frames +
                '}';
    }

    /**
     * Static, so entries can be built without an enclosing request; with no constructor, both
     * strings stay null until their setters run.
     */
    public static class Frameinfo{
        private String number;
        private String version_code;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getVersion_code() {
            return version_code;
        }

        public void setVersion_code(String version_code) {
            this.version_code = version_code;
        }

        @Override
        public String toString() {
            return "Frameinfo{" +
                    "number='" + number + '\'' +
                    ", version_code='" + version_code + '\'' +
                    '}';
        }
    }
}
