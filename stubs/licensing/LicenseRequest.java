/*
 * Stand-in for the Play licensing (LVL) check, whose licence server these machines can't reach: it
 * always refuses, answering "not licensed".
 */
package licensing;

import android.content.Context;

public class LicenseRequest {

    public LicenseRequest(Context context, String base64PublicKey) {
    }

    public void check(Runnable onLicensed, Runnable onNotLicensed, int retries) {
        onNotLicensed.run();
    }
}
