/*
 * Public holder for a reply target: remote inputs, the extras that carry their results, and the
 * pending intent that delivers them.
 */
package com.fenvolia.common8;

import android.app.PendingIntent;
import android.app.RemoteInput;
import android.os.Bundle;

public class ReplyInfo extends ReplyInfoBase {

    public RemoteInput[] remoteInputs;
    public Bundle extras;
    public PendingIntent pendingIntent;

    public ReplyInfo(RemoteInput[] remoteInputs, Bundle extras, PendingIntent pendingIntent) {
        this.remoteInputs = remoteInputs;
        this.extras = extras;
        this.pendingIntent = pendingIntent;
    }

}
