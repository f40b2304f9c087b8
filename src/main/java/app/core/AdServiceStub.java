package app.core;

import android.os.RemoteException;

import com.torvetra.virtual.helper.proto.AdInfo;

/**
 * The Binder stub the clone engine calls through; AdProxyService answers each query.
 */
public abstract class AdServiceStub {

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
