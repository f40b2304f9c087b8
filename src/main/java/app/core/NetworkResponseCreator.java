/*
 * Parcelable creator that rebuilds a NetworkResponse from a Parcel via
 * NetworkResponse.readFromParcel.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.aidl.NetworkResponse;

public final class NetworkResponseCreator implements Parcelable.Creator<NetworkResponse> {
    public NetworkResponse createFromParcel(Parcel parcel) {
        return NetworkResponse.readFromParcel(parcel);
    }

    /**
     * Returns an array of the given size with every slot null.
     */
    public NetworkResponse[] newArray(int size) {
        return new NetworkResponse[size];
    }
}
