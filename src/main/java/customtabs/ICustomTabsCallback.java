package customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ICustomTabsCallback extends IInterface {
    /**
     * Resolves to "android.support.customtabs.ICustomTabsCallback". The caller's interface token
     * must equal it exactly, or enforceInterface throws.
     */
    static final String DESCRIPTOR = "android$support$customtabs$ICustomTabsCallback".replace('$', '.');

    public void E6(Bundle bundle);

    public void I5(int value, Bundle bundle);

    public void L6(int value, Uri uri, boolean flag, Bundle bundle);

    public Bundle P2(String name, Bundle bundle);

    public void Q1(int value1, int value2, int value3, int value4, int value5, Bundle bundle);

    public void U3(Bundle bundle);

    public void e5(String name, Bundle bundle);

    public void f4(Bundle bundle);

    public void u4(int value1, int value2, Bundle bundle);

    public void u5(Bundle bundle);

    public void w6(String name, Bundle bundle);

    abstract class b_2 {
        /**
         * Reads the presence flag written by d: 0 gives null, any other value means an object
         * follows. The two must stay in step.
         */
        private static Object c(Parcel parcel, Parcelable.Creator creator) {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }

        /**
         * Writes 1 and then the object, or only 0 for null, so the reader can tell null apart from
         * an empty object.
         */
        private static void d(Parcel parcel, Parcelable parcelable, int flags) {
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flags);
                return;
            }
            parcel.writeInt(0);
        }
    }

    abstract class Stub extends Binder implements ICustomTabsCallback {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Only codes 1 to 16777215 must carry the interface token. Codes outside that range
            // skip the check.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(descriptor);
            }
            // This code lies outside the checked range, so the descriptor is answered without
            // reading a token.
            if (code == 1598968902) {
                reply.writeString(descriptor);
                return true;
            } else {
                // Each case must read arguments in exactly the order the sender wrote them. One
                // extra or missing read shifts every later field.
                switch (code) {
                    case 2:
                        this.I5(data.readInt(), (Bundle) b_2.c(data, Bundle.CREATOR));
                        break;
                    case 3:
                        this.e5(data.readString(), (Bundle) b_2.c(data, Bundle.CREATOR));
                        break;
                    case 4:
                        this.E6((Bundle) b_2.c(data, Bundle.CREATOR));
                        // Only cases 4, 5 and 7 write a reply status. The others leave the reply
                        // empty.
                        reply.writeNoException();
                        break;
                    case 5:
                        this.w6(data.readString(), (Bundle) b_2.c(data, Bundle.CREATOR));
                        reply.writeNoException();
                        break;
                    case 6:
                        // The boolean travels as an int, and any nonzero value counts as true.
                        this.L6(data.readInt(), (Uri) b_2.c(data, Uri.CREATOR), data.readInt() != 0, (Bundle) b_2.c(data, Bundle.CREATOR));
                        break;
                    case 7:
                        Bundle result = this.P2(data.readString(), (Bundle) b_2.c(data, Bundle.CREATOR));
                        reply.writeNoException();
                        // A null result is written as a single 0. Flag 1 marks the write as a
                        // return value.
                        b_2.d(reply, result, 1);
                        break;
                    case 8:
                        this.u4(data.readInt(), data.readInt(), (Bundle) b_2.c(data, Bundle.CREATOR));
                        break;
                    case 9:
                        this.u5((Bundle) b_2.c(data, Bundle.CREATOR));
                        break;
                    case 10:
                        this.Q1(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), (Bundle) b_2.c(data, Bundle.CREATOR));
                        break;
                    case 11:
                        this.U3((Bundle) b_2.c(data, Bundle.CREATOR));
                        break;
                    case 12:
                        this.f4((Bundle) b_2.c(data, Bundle.CREATOR));
                        break;
                    default:
                        // Codes with no case here, including 1, go to the default Binder handling.
                        return super.onTransact(code, data, reply, flags);
                }
                return true;
            }
        }
    }
}
