/*
 * Receives connection failure, success with its hint bundle, and status changes with a cause code.
 */
package gms.results;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public interface ConnectionEvents {

    void onFailure(ConnectionResult connectionResult);

    void onSuccess(Bundle connectionHint);

    void onStatusChanged(int cause, boolean flag);
}
