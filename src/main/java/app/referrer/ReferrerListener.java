package app.referrer;

import B0.c_2;
import B0.d_2;

import K3.Intrinsics;

import android.net.Uri;

import com.fenvolia.common.App;

import async.AsyncRunner;

import z3.Unit;

/**
 * Receives referrer client callbacks and completes the owner's subject with a package name or an
 * error.
 */
public final class ReferrerListener implements c_2 {
    final PlayStoreReferral referrer;

    ReferrerListener(PlayStoreReferral playStoreReferral) {
        this.referrer = playStoreReferral;
    }

    @Override // B0.c_2
    public void b() {
    }

    @Override // B0.c_2
    public void a(int responseCode) {
        // Response handling is handed to AsyncRunner rather than done inline.
        AsyncRunner.run(() -> ReferrerListener.handleReferrerResponse$lambda$0(responseCode, this.referrer));
    }

    private static final Unit handleReferrerResponse$lambda$0(int i, PlayStoreReferral playStoreReferral) {
        // Codes other than 0, 1 and 2 complete nothing, so the subject stays pending.
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    PlayStoreReferral.access$getSettings(playStoreReferral).onError(new FeatureNotSupportedException());
                }
            } else {
                PlayStoreReferral.access$getSettings(playStoreReferral).onError(new ServiceUnavailableException());
            }
        } else {
            d_2 details = PlayStoreReferral.access$get_referrerClient(playStoreReferral).a();
            if (details == null) {
                PlayStoreReferral.access$getSettings(playStoreReferral).onError(new AppException("No referrer data"));
                return Unit.a;
            }
            String installReferrer = details.a();
            Intrinsics.c(installReferrer);
            // A referrer that is itself an own package name is used directly.
            if (PlayStoreReferral.access$isOwnPackage(playStoreReferral, installReferrer)) {
                PlayStoreReferral.access$getSettings(playStoreReferral).onSuccess(installReferrer);
                return Unit.a;
            }
            // Otherwise the referrer is parsed as a query string appended to a details URL. For
            // example, "utm_source=x&utm_medium=com.exampledev.foo" yields "com.exampledev.foo".
            // The value is checked against own packages later, by checkReferralPackage.
            String queryParameter = Uri.parse("https://play.google.com/store/apps/details?id=" + App.getInstance().getPackageName() + "&" + installReferrer).getQueryParameter("utm_medium");
            if (queryParameter == null) {
                PlayStoreReferral.access$getSettings(playStoreReferral).onError(new AppException("No referrer data"));
                return Unit.a;
            }
            PlayStoreReferral.access$getSettings(playStoreReferral).onSuccess(queryParameter);
        }
        return Unit.a;
    }
}
