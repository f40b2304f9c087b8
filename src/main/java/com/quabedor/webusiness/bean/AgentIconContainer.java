/*
 * A Parcelable value holding an icon's path, name and position. writeToParcel and the Parcel
 * constructor must keep the same order (string, string, int), because the parcel carries no field
 * names.
 */
package com.quabedor.webusiness.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An agent icon saved on the SD card; its parcel is appended to the file ag<position>.
 */
public class AgentIconContainer implements Parcelable {
    private String iconPath;
    private String iconName;
    private int position;

    public AgentIconContainer() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one side alone would swap path and
     * name or misread position.
     */
    protected AgentIconContainer(Parcel in) {
        iconPath = in.readString();
        iconName = in.readString();
        position = in.readInt();
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iconPath);
        dest.writeString(iconName);
        dest.writeInt(position);
    }

    /**
     * Parcel rebuilds the type through this public static final field, which must be named
     * CREATOR.
     */
    public static final Creator<AgentIconContainer> CREATOR = new Creator<AgentIconContainer>() {
        @Override
        public AgentIconContainer createFromParcel(Parcel in) {
            return new AgentIconContainer(in);
        }

        @Override
        public AgentIconContainer[] newArray(int size) {
            // Returns an array of nulls, which Parcel then fills.
            return new AgentIconContainer[size];
        }
    };
}
