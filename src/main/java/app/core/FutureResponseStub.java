/*
 * Acts as a future that is already complete and can never be cancelled: get ignores its timeout
 * and returns a new NetworkResponse carrying the status code given to the constructor.
 */
package app.core;

import android.os.RemoteException;

import anetwork.channel.aidl.NetworkResponse;

/**
 * Future stub
 */

public class FutureResponseStub extends NetworkFuture.Stub{

    /**
     * Status code placed in every response that get creates.
     */
    int responseCode;

    public FutureResponseStub(int responseCode) {
        this.responseCode = responseCode;
    }

    @Override
    public boolean cancel(boolean b) throws RemoteException {
        return false;
    }

    @Override
    public boolean isCancelled() throws RemoteException {
        return false;
    }

    @Override
    public boolean isDone() throws RemoteException {
        return true;
    }

    @Override
    public NetworkResponse get(long l) throws RemoteException {
        return new NetworkResponse(responseCode);
    }
}
