/*
 * Declares the binder contract a client uses to call into a Custom Tabs service, and the
 * client-side Proxy that turns each call into a transaction. Stub.asInterface picks between a
 * same-process implementation and a Proxy around the remote binder. Every Proxy method follows the
 * same sequence: obtain two parcels, write the interface token and the arguments, and transact
 * with a fixed code. It then rethrows any remote exception, reads the result and recycles both
 * parcels in a finally block. Transaction codes and argument order must match the service's
 * receiving side exactly.
 */
package customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ICustomTabsService extends IInterface {
    /**
     * Written as the interface token on every outgoing call; the receiving stub rejects calls
     * whose token does not match this string.
     */
    static final String DESCRIPTOR = "android$support$customtabs$ICustomTabsService".replace('$', '.');

    public int postMessage(ICustomTabsCallback callback, String message, Bundle extras) throws RemoteException;

    public boolean warmup(long flags) throws RemoteException;

    public boolean newSession(ICustomTabsCallback callback) throws RemoteException;

    public boolean newSessionWithExtras(ICustomTabsCallback callback, Bundle extras) throws RemoteException;

    public boolean requestPostMessageChannelWithExtras(ICustomTabsCallback callback, Uri postMessageOrigin, Bundle extras) throws RemoteException;

    public boolean requestPostMessageChannel(ICustomTabsCallback callback, Uri postMessageOrigin) throws RemoteException;

    abstract class _Parcel {
        /**
         * Writes 1 followed by the object, or 0 alone for null, so the receiver can tell an absent
         * Bundle or Uri from a present one.
         */
        private static void writeTypedObject(Parcel parcel, Parcelable parcelable, int flags) {
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flags);
                return;
            }
            parcel.writeInt(0);
        }
    }

    abstract class Stub extends Binder implements ICustomTabsService {
        /**
         * Returns null for a null binder, the binder's own local object when one is registered
         * under DESCRIPTOR in this process, and otherwise a new Proxy that marshals each call
         * across processes.
         */
        public static ICustomTabsService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local != null && local instanceof ICustomTabsService) {
                return (ICustomTabsService) local;
            }
            return new Proxy(binder);
        }

        private static class Proxy implements ICustomTabsService {
            /**
             * Binder of the remote service; every call is sent through it, and asBinder returns
             * it.
             */
            private IBinder remote;

            Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public int postMessage(ICustomTabsCallback callback, String message, Bundle extras) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the callback's binder, or null, so the service receives an object it
                    // can call back on.
                    data.writeStrongInterface(callback);
                    data.writeString(message);
                    _Parcel.writeTypedObject(data, extras, 0);
                    // Code 8 with flags 0 makes a blocking call; readException then rethrows any
                    // exception the service reported before the int result is read.
                    this.remote.transact(8, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // Both parcels go back to the pool on every path, including when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean warmup(long flags) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(flags);
                    // Sent under code 2; the service's int reply becomes a boolean, where any
                    // non-zero value means true.
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than this proxy, so what crosses process
                // boundaries is the service's own binder.
                return this.remote;
            }

            @Override
            public boolean newSession(ICustomTabsCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    // Code 3 carries only the callback, with no extras.
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean newSessionWithExtras(ICustomTabsCallback callback, Bundle extras) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    _Parcel.writeTypedObject(data, extras, 0);
                    // Code 10; the extras follow the callback, preceded by their presence flag.
                    this.remote.transact(10, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean requestPostMessageChannelWithExtras(ICustomTabsCallback callback, Uri postMessageOrigin, Bundle extras) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    // The origin is written before the extras; a null Uri is sent as a single 0
                    // flag.
                    _Parcel.writeTypedObject(data, postMessageOrigin, 0);
                    _Parcel.writeTypedObject(data, extras, 0);
                    // Code 11 is the variant of code 7 that adds the extras Bundle.
                    this.remote.transact(11, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean requestPostMessageChannel(ICustomTabsCallback callback, Uri postMessageOrigin) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    _Parcel.writeTypedObject(data, postMessageOrigin, 0);
                    // Code 7 carries the callback and origin only.
                    this.remote.transact(7, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
