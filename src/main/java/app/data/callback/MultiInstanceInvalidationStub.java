/*
 * Receives Binder transactions for Room's multi-instance invalidation service and turns each one
 * into a call on IMultiInstanceInvalidationService. The concrete subclass must implement that
 * interface, because onTransact casts this to it. Code 1 registers a callback and replies with its
 * client id, code 2 unregisters a callback by id, and code 3 passes a set of table names on for an
 * invalidation broadcast. One further code replies with the interface name. Each branch checks the
 * interface token before reading, then reads the parcel in the order the caller wrote it.
 */
package app.data.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.room.IMultiInstanceInvalidationCallback;
import androidx.room.IMultiInstanceInvalidationService;

public abstract class MultiInstanceInvalidationStub extends Binder implements IInterface {
    public MultiInstanceInvalidationStub() {
        // Registers this object as the local implementation for the descriptor, so a same-process
        // queryLocalInterface with that name returns it without a proxy.
        attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        int clientId;
        if (code != 1) {
            if (code != 2) {
                // Invalidation broadcast: reads the sender id and then the table names; nothing is
                // written to reply.
                if (code == 3) {
                    data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                    int id = data.readInt();
                    String[] tables = data.createStringArray();
                    ((IMultiInstanceInvalidationService) this).broadcastInvalidation(id, tables);
                    return true;
                } else if (code != 1598968902) {
                    // Codes not handled here fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                } else {
                    reply.writeString("androidx.room.IMultiInstanceInvalidationService");
                    return true;
                }
            } else {
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                IMultiInstanceInvalidationCallback callback = null;
                IBinder binder = data.readStrongBinder();
                // A null binder leaves callback null, and that null is passed on to
                // unregisterCallback unchanged.
                if (binder != null) {
                    IInterface iInterface = binder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
                    // A callback from the same process is used directly; a remote one is wrapped
                    // in a proxy by Stub.asInterface.
                    if (iInterface == null || !(iInterface instanceof IMultiInstanceInvalidationCallback)) {
                        callback = IMultiInstanceInvalidationCallback.Stub.asInterface(binder);
                    } else {
                        callback = (IMultiInstanceInvalidationCallback) iInterface;
                    }
                }
                int id = data.readInt();
                ((IMultiInstanceInvalidationService) this).unregisterCallback(callback, id);
                reply.writeNoException();
                return true;
            }
        } else {
            data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
            IMultiInstanceInvalidationCallback callback = null;
            IBinder binder = data.readStrongBinder();
            if (binder != null) {
                IInterface iInterface = binder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
                if (iInterface == null || !(iInterface instanceof IMultiInstanceInvalidationCallback)) {
                    callback = IMultiInstanceInvalidationCallback.Stub.asInterface(binder);
                } else {
                    callback = (IMultiInstanceInvalidationCallback) iInterface;
                }
            }
            // Read after the binder because the caller writes the callback first and the name
            // second.
            String name = data.readString();
            clientId = ((IMultiInstanceInvalidationService) this).registerCallback(callback, name);
            reply.writeNoException();
            // The no-exception marker precedes the client id, matching the AIDL reply layout the
            // caller reads.
            reply.writeInt(clientId);
            return true;
        }
    }
}
