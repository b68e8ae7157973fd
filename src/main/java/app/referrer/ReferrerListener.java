/*
 * Receives the InstallReferrerClient setup callback and converts the response code and referrer
 * details into a success or error on the SingleSubject of the PlayStoreReferral that created it.
 */
package app.referrer;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import kotlin.jvm.internal.Intrinsics;

import android.net.Uri;
import android.os.RemoteException;

import com.fenvolia.common.App;

import async.AsyncRunner;

public final class ReferrerListener implements InstallReferrerStateListener {
    final PlayStoreReferral referrer;

    ReferrerListener(PlayStoreReferral playStoreReferral) {
        this.referrer = playStoreReferral;
    }

    /**
     * A disconnect leaves the subject untouched; only the setup callback completes it.
     */
    @Override // InstallReferrerStateListener
    public void onInstallReferrerServiceDisconnected() {
    }

    @Override // InstallReferrerStateListener
    public void onInstallReferrerSetupFinished(int responseCode) {
        // The response is handled on a background thread.
        AsyncRunner.run(() -> ReferrerListener.handleReferrerResponse(responseCode, this.referrer));
    }

    private static final void handleReferrerResponse(int responseCode, PlayStoreReferral playStoreReferral) {
        // Any other code (disconnected, developer error, ...) completes with an error too.
        if (responseCode != InstallReferrerClient.InstallReferrerResponse.OK) {
            // SERVICE_UNAVAILABLE and FEATURE_NOT_SUPPORTED get dedicated exception types; other
            // codes get an AppException whose message carries the number.
            if (responseCode != InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE) {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED) {
                    playStoreReferral.getReferralSubject().onError(new FeatureNotSupportedException());
                } else {
                    playStoreReferral.getReferralSubject().onError(new AppException("Referrer response " + responseCode));
                }
            } else {
                playStoreReferral.getReferralSubject().onError(new ServiceUnavailableException());
            }
        } else {
            ReferrerDetails details;
            try {
                details = playStoreReferral.getReferrerClient().getInstallReferrer();
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
            // A null details object gives the same No referrer data error as a missing utm_medium,
            // so the message does not tell the two apart.
            if (details == null) {
                playStoreReferral.getReferralSubject().onError(new AppException("No referrer data"));
                return;
            }
            String installReferrer = details.getInstallReferrer();
            // A null referrer string throws here instead of reaching the subject.
            Intrinsics.checkNotNull(installReferrer);
            // A referrer that already carries the own-package prefix is emitted as is, without
            // parsing.
            if (playStoreReferral.isOwnPackage(installReferrer)) {
                playStoreReferral.getReferralSubject().onSuccess(installReferrer);
                return;
            }
            // The raw referrer is a query string, so it is appended after an id parameter to a
            // Play Store details address for Uri to parse; a referrer of utm_source=a&utm_medium=b
            // gives id=<own package>&utm_source=a&utm_medium=b, and utm_medium yields b, which
            // must still pass isOwnPackage in PlayStoreReferral.
            String queryParameter = Uri.parse("https://play.google.com/store/apps/details?id=" + App.getInstance().getPackageName() + "&" + installReferrer).getQueryParameter("utm_medium");
            if (queryParameter == null) {
                playStoreReferral.getReferralSubject().onError(new AppException("No referrer data"));
                return;
            }
            playStoreReferral.getReferralSubject().onSuccess(queryParameter);
        }
    }
}
