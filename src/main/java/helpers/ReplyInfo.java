/*
 * Extends the parent's remote inputs, extras and pending intent with androidx inputs plus the id,
 * package name and tag. The two public constructors each fill exactly one kind of input and pass
 * null for the other, both going through the private constructor. The getters return the fields as
 * stored.
 */
package helpers;

import android.app.PendingIntent;
import android.app.RemoteInput;
import android.os.Bundle;

// A reply action found on another app's notification, with the notification it came from; the inputs are
// either the platform's (remoteInputs) or androidx's
public class ReplyInfo extends com.fenvolia.common8.ReplyInfo {
    /**
     * Null when the object was built from platform inputs.
     */
    private final androidx.core.app.RemoteInput[] compatInputs;
    private final String id;
    private final String packageName;
    private final String tag;

    public ReplyInfo(androidx.core.app.RemoteInput[] compatInputs, Bundle extras, PendingIntent pendingIntent, String id, String packageName, String tag) {
        this(null, compatInputs, extras, pendingIntent, id, packageName, tag);
    }

    public ReplyInfo(RemoteInput[] remoteInputs, Bundle extras, PendingIntent pendingIntent, String id, String packageName, String tag) {
        this(remoteInputs, null, extras, pendingIntent, id, packageName, tag);
    }

    /**
     * Only remoteInputs, extras and pendingIntent go to the parent; the other four values are kept
     * in this class.
     */
    private ReplyInfo(RemoteInput[] remoteInputs, androidx.core.app.RemoteInput[] compatInputs, Bundle extras, PendingIntent pendingIntent, String id, String packageName, String tag) {
        super(remoteInputs, extras, pendingIntent);
        this.compatInputs = compatInputs;
        this.id = id;
        this.packageName = packageName;
        this.tag = tag;
    }

    public androidx.core.app.RemoteInput[] getCompatInputs() {
        return compatInputs;
    }

    /**
     * Returns the platform inputs typed as Object; this is null when the object was built from
     * androidx inputs, which getCompatInputs returns instead.
     */
    public Object getRawInputs() {
        return remoteInputs;
    }

    public Bundle getExtras() {
        return extras;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public String getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTag() {
        return tag;
    }
}
