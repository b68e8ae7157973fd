/*
 * Defines the binder contract through which a Custom Tabs service reports events back to a client,
 * and the receiving-side Stub that unpacks incoming transactions. Stub.onTransact checks the
 * caller's interface token and maps each transaction code to one callback method. It reads the
 * arguments from the parcel in the exact order the sender wrote them. Nullable Bundle and Uri
 * arguments travel behind a leading int flag, which the _Parcel helpers write and read. Only the
 * extraCallbackWithResult path sends a value back.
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

public interface ICustomTabsCallback extends IInterface {
    /**
     * Both ends must use the same descriptor string, built here by replacing each '$' with '.';
     * enforceInterface rejects a transaction whose token differs.
     */
    static final String DESCRIPTOR = "android$support$customtabs$ICustomTabsCallback".replace('$', '.');

    public void onMessageChannelReady(Bundle extras);

    public void onNavigationEvent(int navigationEvent, Bundle extras);

    public void onRelationshipValidationResult(int relation, Uri requestedOrigin, boolean result, Bundle extras);

    public Bundle extraCallbackWithResult(String callbackName, Bundle args);

    public void onActivityLayout(int left, int top, int right, int bottom, int state, Bundle extras);

    public void onMinimized(Bundle extras);

    public void extraCallback(String callbackName, Bundle args);

    public void onUnminimized(Bundle extras);

    public void onActivityResized(int height, int width, Bundle extras);

    public void onWarmupCompleted(Bundle extras);

    public void onPostMessage(String message, Bundle extras);

    abstract class _Parcel {
        /**
         * Reads writeTypedObject's presence flag: 0 gives null, any other value means an object
         * follows. The two must stay in step.
         */
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator) {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }

        /**
         * Writes 1 and then the object, or just 0 for null, matching the flag that readTypedObject
         * expects.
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

    abstract class Stub extends Binder implements ICustomTabsCallback {
        public Stub() {
            // Registers this object under DESCRIPTOR, so a queryLocalInterface lookup in the same
            // process returns it directly instead of a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Only codes in this range carry an interface token to check; the descriptor query
            // below lies outside it and is answered without one.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(descriptor);
            }
            // For this code no callback runs; the reply holds only the descriptor string.
            if (code == 1598968902) {
                reply.writeString(descriptor);
                return true;
            } else {
                // Argument reads must follow the sender's write order exactly, since reading one
                // value out of order shifts every later value.
                switch (code) {
                    case 2:
                        this.onNavigationEvent(data.readInt(), _Parcel.readTypedObject(data, Bundle.CREATOR));
                        break;
                    case 3:
                        this.extraCallback(data.readString(), _Parcel.readTypedObject(data, Bundle.CREATOR));
                        break;
                    case 4:
                        this.onMessageChannelReady(_Parcel.readTypedObject(data, Bundle.CREATOR));
                        // Only codes 4, 5 and 7 write a reply status; the other cases leave the
                        // reply parcel empty.
                        reply.writeNoException();
                        break;
                    case 5:
                        this.onPostMessage(data.readString(), _Parcel.readTypedObject(data, Bundle.CREATOR));
                        reply.writeNoException();
                        break;
                    case 6:
                        // The boolean travels as an int, so any non-zero value reads as true; the
                        // Uri and the Bundle may each be null.
                        this.onRelationshipValidationResult(data.readInt(), _Parcel.readTypedObject(data, Uri.CREATOR), data.readInt() != 0, _Parcel.readTypedObject(data, Bundle.CREATOR));
                        break;
                    case 7:
                        Bundle result = this.extraCallbackWithResult(data.readString(), _Parcel.readTypedObject(data, Bundle.CREATOR));
                        reply.writeNoException();
                        // The result goes back behind the same presence flag, so a null Bundle is
                        // sent as a single 0.
                        _Parcel.writeTypedObject(reply, result, 1);
                        break;
                    case 8:
                        this.onActivityResized(data.readInt(), data.readInt(), _Parcel.readTypedObject(data, Bundle.CREATOR));
                        break;
                    case 9:
                        this.onWarmupCompleted(_Parcel.readTypedObject(data, Bundle.CREATOR));
                        break;
                    case 10:
                        // Five ints are read in parameter order: left, top, right, bottom, then
                        // state.
                        this.onActivityLayout(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), _Parcel.readTypedObject(data, Bundle.CREATOR));
                        break;
                    case 11:
                        this.onMinimized(_Parcel.readTypedObject(data, Bundle.CREATOR));
                        break;
                    case 12:
                        this.onUnminimized(_Parcel.readTypedObject(data, Bundle.CREATOR));
                        break;
                    default:
                        // Codes with no case here go to Binder's own onTransact, which decides the
                        // return value.
                        return super.onTransact(code, data, reply, flags);
                }
                return true;
            }
        }
    }
}
