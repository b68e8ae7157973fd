package app.referrer;

import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import kotlin.jvm.internal.Intrinsics;

import android.net.Uri;
import android.os.RemoteException;

import com.fenvolia.common.App;

import async.AsyncRunner;

import kotlin.Unit;

/**
 * Receives referrer client callbacks and completes the owner's subject with a package name or an
 * error.
 */
public final class ReferrerListener implements InstallReferrerStateListener {
    final PlayStoreReferral referrer;

    ReferrerListener(PlayStoreReferral playStoreReferral) {
        this.referrer = playStoreReferral;
    }

    @Override // InstallReferrerStateListener
    public void onInstallReferrerServiceDisconnected() {
    }

    @Override // InstallReferrerStateListener
    public void onInstallReferrerSetupFinished(int responseCode) {
        // Response handling is handed to AsyncRunner rather than done inline.
        AsyncRunner.run(() -> ReferrerListener.handleReferrerResponse$lambda$0(responseCode, this.referrer));
    }

    private static final Unit handleReferrerResponse$lambda$0(int i, PlayStoreReferral playStoreReferral) {
        // Any other code (disconnected, developer error, ...) completes with an error too.
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    PlayStoreReferral.access$getSettings(playStoreReferral).onError(new FeatureNotSupportedException());
                } else {
                    PlayStoreReferral.access$getSettings(playStoreReferral).onError(new AppException("Referrer response " + i));
                }
            } else {
                PlayStoreReferral.access$getSettings(playStoreReferral).onError(new ServiceUnavailableException());
            }
        } else {
            ReferrerDetails details;
            try {
                details = PlayStoreReferral.access$get_referrerClient(playStoreReferral).getInstallReferrer();
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
            if (details == null) {
                PlayStoreReferral.access$getSettings(playStoreReferral).onError(new AppException("No referrer data"));
                return Unit.INSTANCE;
            }
            String installReferrer = details.getInstallReferrer();
            Intrinsics.checkNotNull(installReferrer);
            // A referrer that is itself an own package name is used directly.
            if (PlayStoreReferral.access$isOwnPackage(playStoreReferral, installReferrer)) {
                PlayStoreReferral.access$getSettings(playStoreReferral).onSuccess(installReferrer);
                return Unit.INSTANCE;
            }
            // Otherwise the referrer is parsed as a query string appended to a details URL. For
            // example, "utm_source=x&utm_medium=com.exampledev.foo" yields "com.exampledev.foo".
            // The value is checked against own packages later, by checkReferralPackage.
            String queryParameter = Uri.parse("https://play.google.com/store/apps/details?id=" + App.getInstance().getPackageName() + "&" + installReferrer).getQueryParameter("utm_medium");
            if (queryParameter == null) {
                PlayStoreReferral.access$getSettings(playStoreReferral).onError(new AppException("No referrer data"));
                return Unit.INSTANCE;
            }
            PlayStoreReferral.access$getSettings(playStoreReferral).onSuccess(queryParameter);
        }
        return Unit.INSTANCE;
    }
}
