/*
 * Plain Binder that the month widget service returns from onBind; onTransact passes every call to
 * Binder's default handling.
 */
package com.obrevio.melleria.widget;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public final class LocalBinder extends Binder {

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        return super.onTransact(code, data, reply, flags);
    }


}
