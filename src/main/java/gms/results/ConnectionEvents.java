package gms.results;

import android.os.Bundle;

/**
 * Connection outcomes: failure with a result, success with a hint bundle, or a change with a
 * cause.
 */
public interface ConnectionEvents {

    void onFailure(w1.b_2 connectionResult);

    void onSuccess(Bundle connectionHint);

    void onStatusChanged(int cause, boolean flag);
}
