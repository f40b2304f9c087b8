/*
 * Two static helpers that pair up: bytes from marshall go back into a Parcel through unmarshall.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelables to bytes and back, for the parcel files other apps read.
 */
public class ParcelUtils {

    public static byte[] marshall(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        // The byte array is taken before recycle, so it outlives the returned parcel.
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    public static Parcel unmarshall(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        // Data is copied in from offset 0 over the full length.
        parcel.unmarshall(bytes, 0, bytes.length);
        // Rewinds after unmarshall so reads start at the beginning; the caller owns the parcel and
        // recycles it.
        parcel.setDataPosition(0);
        return parcel;
    }
}
