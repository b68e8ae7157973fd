/*
 * Base GoogleApiClient for clients that never connect. Every connection, listener-registration,
 * dump and state-query method is overridden as final and throws UnsupportedOperationException.
 * Because these overrides are final, a subclass cannot bring any of them back. It can only supply
 * the remaining non-final members, such as enqueue, execute, getLooper and getContext, as
 * ConnectionlessClientDelegate does.
 */
package gms.results;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.concurrent.TimeUnit;

public abstract class ConnectionlessClientStub extends GoogleApiClient {

    /**
     * Single text shared by every UnsupportedOperationException thrown from this class.
     */
    private final String unsupportedMessage = "Method is not supported by connectionless client. APIs supporting connectionless client must not call this method.";

    /**
     * Calls the no-argument GoogleApiClient constructor; nothing connection-related is set up.
     */
    public ConnectionlessClientStub(String s) {
        super();
    }

    @Override
    public final ConnectionResult blockingConnect() {
        // Blocking connects fail at once instead of waiting, so no thread is held here.
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final PendingResult clearDefaultAccountAndReconnect() {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    /**
     * connect, disconnect and reconnect all throw, so code that manages a client's lifecycle must
     * not be given this class.
     */
    @Override
    public final void connect() {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final void disconnect() {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    /**
     * Registration, removal and lookup of listeners and callbacks throw as well, so no listener is
     * ever stored or notified.
     */
    @Override
    public final void registerConnectionFailedListener(GoogleApiClient.OnConnectionFailedListener listener) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final void unregisterConnectionFailedListener(GoogleApiClient.OnConnectionFailedListener listener) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final ConnectionResult blockingConnect(long time, TimeUnit unit) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    /**
     * Per-API queries throw for any Api argument, including null.
     */
    @Override
    public final ConnectionResult getConnectionResult(Api api) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final void reconnect() {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final void registerConnectionCallbacks(GoogleApiClient.ConnectionCallbacks callbacks) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final void unregisterConnectionCallbacks(GoogleApiClient.ConnectionCallbacks callbacks) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    /**
     * stopAutoManage throws too, so the client cannot take part in activity auto-management.
     */
    @Override
    public final void stopAutoManage(FragmentActivity activity) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final boolean hasConnectedApi(Api api) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    /**
     * State queries throw rather than answering false, so even a connectivity check on this client
     * raises an exception.
     */
    @Override
    public final boolean isConnected() {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final boolean isConnecting() {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final boolean isConnectionCallbacksRegistered(GoogleApiClient.ConnectionCallbacks callbacks) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final boolean isConnectionFailedListenerRegistered(GoogleApiClient.OnConnectionFailedListener listener) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }
}
