package gms.results;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.BaseImplementation;

/**
 * Connection lifecycle callbacks, plus enqueue and execute, which return the same type they
 * receive.
 */
public interface ClientCallbacks {

    void onConnected(Bundle b);

    void onConnectionSuspended(int cause);

    void onConnectionFailed(ConnectionResult result, Api api, boolean stop);

    void onStart();

    void onDisconnected();

    boolean isConnected();

    BaseImplementation.ApiMethodImpl enqueue(BaseImplementation.ApiMethodImpl b);

    BaseImplementation.ApiMethodImpl execute(BaseImplementation.ApiMethodImpl b);
}
