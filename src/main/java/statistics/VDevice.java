/*
 * Carries a set of device and network identifier strings across Android components as a
 * Parcelable. writeToParcel writes all thirteen fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package statistics;

import android.os.Parcel;
import android.os.Parcelable;

public class VDevice implements Parcelable {

    public String deviceId;
    public String androidId;
    public String wifiMac;
    public String bluetoothMac;
    public String bluetoothName;
    public String iccId;
    public String serial;
    public String imsi;
    public String simSerialNumber;
    public String mBSSID;
    public String mIpAddress;
    public String sensors;
    public String utdid;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in VDevice(Parcel); adding, removing or moving
		// a field in only one place shifts every later value into the wrong field.
		dest.writeString(deviceId);
		dest.writeString(androidId);
		dest.writeString(wifiMac);
        dest.writeString(bluetoothMac);
        dest.writeString(bluetoothName);
        dest.writeString(iccId);
        dest.writeString(serial);
        dest.writeString(imsi);
        dest.writeString(simSerialNumber);
        dest.writeString(mBSSID);
        dest.writeString(mIpAddress);
        dest.writeString(sensors);
        dest.writeString(utdid);
	}
	
    /**
     * Leaves every field null; Parcel.writeString accepts null and readString returns it, so an
     * empty instance still round-trips.
     */
    public VDevice() {

    }

    public VDevice(Parcel source) {
    	deviceId=source.readString();
    	androidId=source.readString();
    	wifiMac=source.readString();
    	bluetoothMac=source.readString();
    	bluetoothName=source.readString();
    	iccId=source.readString();
    	serial=source.readString();
    	imsi=source.readString();
    	simSerialNumber=source.readString();
    	mBSSID=source.readString();
    	mIpAddress=source.readString();
    	sensors=source.readString();
    	utdid=source.readString();
    }
    
    public static final Parcelable.Creator<VDevice> CREATOR = new Parcelable.Creator<VDevice>() {
        @Override
        public VDevice createFromParcel(Parcel source) {
            return new VDevice(source);
        }

        @Override
        public VDevice[] newArray(int size) {
            return new VDevice[size];
        }
    };
    
}
