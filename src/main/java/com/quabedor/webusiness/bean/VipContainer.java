/*
 * Carries the VIP and login state across a Parcel. writeToParcel writes int, int, string, long,
 * string, int, string in field order, and the Parcel constructor reads exactly that sequence.
 * Fields can therefore only be added or reordered in both places at once, and a parcel written
 * before such a change will be misread from the changed position onward.
 */
package com.quabedor.webusiness.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The VIP state written as a parcel to /sdcard/quabedor/remain for the clone apps.
 * type is the app version code, lastTime the days left, lastVipTime the validity date.
 */
public class VipContainer implements Parcelable {
    private int type;
    private int lastTime;
    private String lastVipTime;
    private long authTime;
    private String uid;
    /**
     * An int flag rather than a boolean, so it travels with writeInt and readInt.
     */
    private int islogin;
    private String godinseId;

    public VipContainer() {
    }

    protected VipContainer(Parcel in) {
        type = in.readInt();
        lastTime = in.readInt();
        lastVipTime = in.readString();
        authTime = in.readLong();
        uid = in.readString();
        islogin = in.readInt();
        godinseId = in.readString();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLastTime() {
        return lastTime;
    }

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
    }

    public String getLastVipTime() {
        return lastVipTime;
    }

    public void setLastVipTime(String lastVipTime) {
        this.lastVipTime = lastVipTime;
    }

    public long getAuthTime() {
        return authTime;
    }

    public void setAuthTime(long authTime) {
        this.authTime = authTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getIslogin() {
        return islogin;
    }

    public void setIslogin(int islogin) {
        this.islogin = islogin;
    }

    public String getGodinseId() {
        return godinseId;
    }

    public void setGodinseId(String godinseId) {
        this.godinseId = godinseId;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order fixes the byte layout. For example, inserting a new string before uid would
        // make a reader built on the old layout take that string as uid and shift every later
        // field.
        dest.writeInt(type);
        dest.writeInt(lastTime);
        dest.writeString(lastVipTime);
        dest.writeLong(authTime);
        dest.writeString(uid);
        dest.writeInt(islogin);
        dest.writeString(godinseId);
    }

    /**
     * Android's Parcelable machinery looks up this field to rebuild objects, so it must stay
     * public, static and final.
     */
    public static final Creator<VipContainer> CREATOR = new Creator<VipContainer>() {
        @Override
        public VipContainer createFromParcel(Parcel in) {
            return new VipContainer(in);
        }

        @Override
        public VipContainer[] newArray(int size) {
            return new VipContainer[size];
        }
    };
}
