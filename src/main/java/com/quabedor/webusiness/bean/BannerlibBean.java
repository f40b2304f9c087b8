/*
 * Carries one banner entry, an int id plus two string lists, across a Parcel. writeToParcel and
 * the Parcel constructor handle the fields in the same order (int, then icon_path, then
 * icon_dest_link), and CREATOR rebuilds through that constructor, so a new field must go in at the
 * same position in both.
 */
package com.quabedor.webusiness.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * The banner ad written as a parcel to Banner/banner.parcel for the clone apps.
 */
public class BannerlibBean implements Parcelable {
    private int ad_id;
    private List<String> icon_path;
    private List<String> icon_dest_link;

    public BannerlibBean() {
    }

    protected BannerlibBean(Parcel in) {
        ad_id = in.readInt();
        // createStringArrayList returns null when a null list was written, so either list can be
        // null after reading.
        icon_path = in.createStringArrayList();
        icon_dest_link = in.createStringArrayList();
    }

    public int getAd_id() {
        return ad_id;
    }

    public void setAd_id(int ad_id) {
        this.ad_id = ad_id;
    }

    public List<String> getIcon_path() {
        return icon_path;
    }

    public void setIcon_path(List<String> icon_path) {
        this.icon_path = icon_path;
    }

    public List<String> getIcon_dest_link() {
        return icon_dest_link;
    }

    public void setIcon_dest_link(List<String> icon_dest_link) {
        this.icon_dest_link = icon_dest_link;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ad_id);
        dest.writeStringList(icon_path);
        dest.writeStringList(icon_dest_link);
    }

    public static final Creator<BannerlibBean> CREATOR = new Creator<BannerlibBean>() {
        @Override
        public BannerlibBean createFromParcel(Parcel in) {
            return new BannerlibBean(in);
        }

        @Override
        public BannerlibBean[] newArray(int size) {
            return new BannerlibBean[size];
        }
    };
}
