package gms.results;

import android.os.Bundle;

/**
 * Connection lifecycle callbacks, plus enqueue and execute, which return the same type they
 * receive.
 */
public interface ClientCallbacks {

    void onConnected(Bundle b);

    void onConnectionSuspended(int cause);

    void onConnectionFailed(w1.b_2 result, x1.a_2 api, boolean stop);

    void onStart();

    void onDisconnected();

    boolean isConnected();

    com.google.android.gms.common.api.internal.b_2 enqueue(com.google.android.gms.common.api.internal.b_2 b);

    com.google.android.gms.common.api.internal.b_2 execute(com.google.android.gms.common.api.internal.b_2 b);
}
