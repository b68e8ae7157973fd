/*
 * Callback contract for a client connection: lifecycle notifications for connect, suspend,
 * failure, start and disconnect, a connection-state query, and two entry points that each take an
 * API method call and return one.
 */
package gms.results;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.BaseImplementation;

public interface ClientCallbacks {

    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);

    void onConnectionFailed(ConnectionResult result, Api api, boolean stop);

    void onStart();

    void onDisconnected();

    boolean isConnected();

    BaseImplementation.ApiMethodImpl enqueue(BaseImplementation.ApiMethodImpl apiMethod);

    BaseImplementation.ApiMethodImpl execute(BaseImplementation.ApiMethodImpl apiMethod);
}
