/*
 * Server side of a hand-written Binder interface. The calling process sends a transaction code and
 * parcelled arguments, and onTransact unpacks them in a fixed order, calls the matching abstract
 * method and writes the result back. Subclasses supply the answers. The code numbers and the order
 * of the arguments are the wire contract with the calling side, so the two sides must change
 * together.
 */
package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.torvetra.virtual.helper.proto.AdInfo;

/**
 * The Binder stub the clone engine calls through; AdProxyService answers each query. Each method
 * has a transaction code in the order declared here, and every call carries DESCRIPTOR as its
 * interface token.
 */
public abstract class AdServiceStub extends Binder implements IInterface {

    public static final String DESCRIPTOR = "app.core.AdServiceStub";

    /**
     * Codes run consecutively from FIRST_CALL_TRANSACTION. The range check in onTransact relies on
     * getAdInfo being first and canStart last, so a new method must get a code inside that range
     * or the check must move.
     */
    static final int TRANSACTION_getAdInfo = FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_uploadAddInfo = FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_getDefaultADIcon = FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_download = FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_getInstallPackagePath = FIRST_CALL_TRANSACTION + 4;
    static final int TRANSACTION_isUserLogin = FIRST_CALL_TRANSACTION + 5;
    static final int TRANSACTION_reinit = FIRST_CALL_TRANSACTION + 6;
    static final int TRANSACTION_reCheckLogin = FIRST_CALL_TRANSACTION + 7;
    static final int TRANSACTION_isVip = FIRST_CALL_TRANSACTION + 8;
    static final int TRANSACTION_isHiddenMessage = FIRST_CALL_TRANSACTION + 9;
    static final int TRANSACTION_canStart = FIRST_CALL_TRANSACTION + 10;

    public AdServiceStub() {
        // Registers this object under DESCRIPTOR, so that queryLocalInterface in the same process
        // returns it directly instead of going through a parcel.
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // INTERFACE_TRANSACTION is the system's descriptor query. It carries no interface token,
        // so it is answered before enforceInterface runs.
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        // Codes outside the declared range fall through to Binder's default handling, which covers
        // system codes such as dump.
        if (code < TRANSACTION_getAdInfo || code > TRANSACTION_canStart) {
            return super.onTransact(code, data, reply, flags);
        }
        // Throws SecurityException when the caller's token is not DESCRIPTOR, before any argument
        // is read.
        data.enforceInterface(DESCRIPTOR);
        switch (code) {
            case TRANSACTION_getAdInfo:
                AdInfo adInfo = getAdInfo(data.readInt());
                reply.writeNoException();
                // A leading 1 or 0 tells the reader whether an AdInfo follows, so a null result is
                // sent as a lone 0.
                if (adInfo != null) {
                    reply.writeInt(1);
                    // PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value, which lets
                    // it release resources once it has been written.
                    adInfo.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case TRANSACTION_uploadAddInfo:
                // Arguments are read in declaration order (position, adId, status), and Java
                // evaluates them left to right, so the caller must write them in that same order.
                boolean uploaded = uploadAddInfo(data.readInt(), data.readInt(), data.readInt());
                reply.writeNoException();
                reply.writeInt(uploaded ? 1 : 0);
                return true;
            case TRANSACTION_getDefaultADIcon:
                String icon = getDefaultADIcon();
                reply.writeNoException();
                reply.writeString(icon);
                return true;
            case TRANSACTION_download:
                // The boolean travels as an int, and any non-zero value means true.
                String path = download(data.readString(), data.readInt() != 0);
                reply.writeNoException();
                reply.writeString(path);
                return true;
            case TRANSACTION_getInstallPackagePath:
                String packagePath = getInstallPackagePath(data.readString(), data.readInt(), data.readString(), data.readInt());
                reply.writeNoException();
                reply.writeString(packagePath);
                return true;
            case TRANSACTION_isUserLogin:
                boolean login = isUserLogin();
                reply.writeNoException();
                reply.writeInt(login ? 1 : 0);
                return true;
            case TRANSACTION_reinit:
                boolean reinit = reinit();
                reply.writeNoException();
                reply.writeInt(reinit ? 1 : 0);
                return true;
            case TRANSACTION_reCheckLogin:
                // This is a void call, so only the no-exception header is written back.
                reCheckLogin();
                reply.writeNoException();
                return true;
            case TRANSACTION_isVip:
                boolean vip = isVip();
                reply.writeNoException();
                reply.writeInt(vip ? 1 : 0);
                return true;
            case TRANSACTION_isHiddenMessage:
                boolean hidden = isHiddenMessage(data.readString());
                reply.writeNoException();
                reply.writeInt(hidden ? 1 : 0);
                return true;
            // Only TRANSACTION_canStart can reach this branch, because the range check above
            // already sent every other code elsewhere.
            default:
                boolean canStart = canStart(data.readString(), data.readInt());
                reply.writeNoException();
                reply.writeInt(canStart ? 1 : 0);
                return true;
        }
    }

    /**
     * May return null; the caller then receives the 0 marker and no object.
     */
    public abstract AdInfo getAdInfo(int position) throws RemoteException;

    public abstract boolean uploadAddInfo(int position, int adId, int status) throws RemoteException;

    public abstract String getDefaultADIcon() throws RemoteException;

    public abstract String download(String url, boolean autoInstall) throws RemoteException;

    public abstract String getInstallPackagePath(String pluginName, int pluginType, String serial, int minPlugin) throws RemoteException;

    public abstract boolean isUserLogin() throws RemoteException;

    public abstract boolean reinit() throws RemoteException;

    public abstract void reCheckLogin() throws RemoteException;

    public abstract boolean isVip() throws RemoteException;

    public abstract boolean isHiddenMessage(String pkg) throws RemoteException;

    public abstract boolean canStart(String packageName, int version) throws RemoteException;
}
