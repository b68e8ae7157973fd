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
     * Resolves to "android.support.customtabs.ICustomTabsService". It is written as the interface
     * token on every call, so it must match the receiving side.
     */
    static final String DESCRIPTOR = "android$support$customtabs$ICustomTabsService".replace('$', '.');

    public int F1(ICustomTabsCallback callback, String value, Bundle bundle) throws RemoteException;

    public boolean H3(long value) throws RemoteException;

    public boolean c4(ICustomTabsCallback callback) throws RemoteException;

    public boolean o5(ICustomTabsCallback callback, Bundle bundle) throws RemoteException;

    public boolean r1(ICustomTabsCallback callback, Uri uri, Bundle bundle) throws RemoteException;

    public boolean r4(ICustomTabsCallback callback, Uri uri) throws RemoteException;

    abstract class b_3 {
        /**
         * Uses the same presence-flag layout as the callback side: 1 and then the object, or 0 for
         * null.
         */
        private static void b(Parcel parcel, Parcelable parcelable, int flags) {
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
         * Returns null for a null binder. A binder from the same process yields its local object
         * directly, so calls skip parceling. Any other binder is wrapped in a Proxy.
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

        /**
         * Each method writes the token, then its arguments in a fixed order, then sends a fixed
         * code. Codes 2, 3, 7, 8, 10 and 11 and the argument order must match the service's
         * dispatch.
         */
        private static class Proxy implements ICustomTabsService {
            private IBinder a;

            Proxy(IBinder binder) {
                this.a = binder;
            }

            @Override
            public int F1(ICustomTabsCallback callback, String value, Bundle bundle) throws RemoteException {
                // Pooled parcels are recycled in finally, so they go back to the pool even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the callback's binder so the service can call back into this process.
                    // A null callback is allowed.
                    data.writeStrongInterface(callback);
                    data.writeString(value);
                    b_3.b(data, bundle, 0);
                    // Flags 0 make this a blocking call that waits for the reply.
                    this.a.transact(8, data, reply, 0);
                    // Rethrows an exception the service reported. This must come before reading
                    // the result, which follows the status in the reply.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean H3(long value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(value);
                    this.a.transact(2, data, reply, 0);
                    reply.readException();
                    // The boolean result arrives as an int, and nonzero means true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.a;
            }

            @Override
            public boolean c4(ICustomTabsCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    this.a.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean o5(ICustomTabsCallback callback, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    b_3.b(data, bundle, 0);
                    this.a.transact(10, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean r1(ICustomTabsCallback callback, Uri uri, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    // Uri goes before Bundle. Each is nullable through its own flag, so a null Uri
                    // still takes one int.
                    b_3.b(data, uri, 0);
                    b_3.b(data, bundle, 0);
                    this.a.transact(11, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean r4(ICustomTabsCallback callback, Uri uri) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    b_3.b(data, uri, 0);
                    this.a.transact(7, data, reply, 0);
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
