/*
 * Adapts a local BodyHandler to RemoteBodyHandler.BodyHandlerStub so it can be passed through a
 * remote call; read and isCompleted pass straight through, and with a null handler read returns 0
 * and isCompleted returns true.
 */
package app.core;

import android.os.RemoteException;

public class ParcelableBodyHandlerWrapper extends RemoteBodyHandler.BodyHandlerStub {

    private static final String TAG = "anet.ParcelableBodyHandlerWrapper";
    private BodyHandler handle;
    public ParcelableBodyHandlerWrapper(BodyHandler handle){
        this.handle = handle;
    }

    @Override
    public int read(byte[] bytes) throws RemoteException {
        return handle != null ? handle.read(bytes) : 0;
    }

    @Override
    public boolean isCompleted() throws RemoteException {
        return handle != null ?handle.isCompleted() : true;
    }

    @Override
    public String toString() {
        return super.toString() + " handle:" + handle;
    }
}
