package app.referrer;

import B0.a_2;

import J3.l_2;

import K3.Intrinsics;
import K3.MutablePropertyReference1Impl;
import K3.Reflection;

import M3.KProperty;

import android.content.Intent;

import com.fenvolia.common.App;
import com.fenvolia.common.BooleanPrefDelegate;
import com.fenvolia.common.CommonUtilsKt;

import g3.j_2;
import g3.n_2;

import z3.Lazy;
import z3.f_2;

/**
 * Resolves a package name from the intent extra, or else from the install referrer. A successful
 * referrer lookup sets a stored flag, so later lookups fail instead of repeating.
 */
public final class PlayStoreReferral {
    private final Lazy _referrerClient$delegate;
    private final Lazy _settings$delegate;
    private final Intent intent;
    private final Lazy listener$delegate;
    private final BooleanPrefDelegate referralDoneStore;
    static final KProperty[] $$delegatedProperties = {Reflection.e(new MutablePropertyReference1Impl(PlayStoreReferral.class, "playStoreReferralDone", "getPlayStoreReferralDone()Z", 0))};

    public PlayStoreReferral(Intent intent) {
        this.intent = intent;
        // Stored under the key playStoreReferralDone with a default of false. Once true,
        // resolveReferralPackage stops querying the referrer.
        this.referralDoneStore = new BooleanPrefDelegate(false, null, "playStoreReferralDone", null, 11, null);
        // The client, the subject and the listener are each created on first use. The listener
        // keeps a reference to this instance.
        this._referrerClient$delegate = f_2.a(() -> PlayStoreReferral.createReferrerClient());
        this._settings$delegate = f_2.a(() -> PlayStoreReferral.createSettings());
        this.listener$delegate = f_2.a(() -> PlayStoreReferral.createListener(PlayStoreReferral.this));
    }

    public static final x3.d_2 access$getSettings(PlayStoreReferral playStoreReferral) {
        return playStoreReferral.getSettings();
    }

    public static final a_2 access$get_referrerClient(PlayStoreReferral playStoreReferral) {
        return playStoreReferral.get_referrerClient();
    }

    public static final boolean access$isOwnPackage(PlayStoreReferral playStoreReferral, String source) {
        return playStoreReferral.isOwnPackage(source);
    }

    private final x3.d_2 getSettings() {
        return (x3.d_2) this._settings$delegate.getValue();
    }

    private final a_2 get_referrerClient() {
        return (a_2) this._referrerClient$delegate.getValue();
    }

    private final boolean isReferralDone() {
        return this.referralDoneStore.getValue(this, $$delegatedProperties[0]);
    }

    private final ReferrerListener getListener() {
        return (ReferrerListener) this.listener$delegate.getValue();
    }

    private final boolean isOwnPackage(String source) {
        boolean matches;
        matches = kotlin.text.n_2.k(source, "com.exampledev", false, 2, null);
        return matches;
    }

    private final void setReferralDone(boolean z) {
        this.referralDoneStore.setValue(this, $$delegatedProperties[0], z);
    }

    private static final a_2 createReferrerClient() {
        a_2 client = a_2.b(App.getInstance()).a();
        return client;
    }

    private static final ReferrerListener createListener(PlayStoreReferral playStoreReferral) {
        return new ReferrerListener(playStoreReferral);
    }

    private static final x3.d_2 createSettings() {
        x3.d_2 subject = x3.d_2.w();
        return subject;
    }

    // Accepts only packages of the own developer and remembers that the referral was handled.
    private static final n_2 checkReferralPackage(PlayStoreReferral playStoreReferral, String it) {
        Intrinsics.f(it, "it");
        if (!playStoreReferral.isOwnPackage(it)) {
            return j_2.f(new AppException("Not a exampledev app"));
        }
        // The flag is set only after the package passes the check. A rejected value therefore
        // leaves the referrer path open on later calls.
        playStoreReferral.setReferralDone(true);
        return j_2.j(it);
    }

    public final j_2 resolveReferralPackage() {
        Intent intent = this.intent;
        String stringExtra = intent != null ? intent.getStringExtra("com.exampledev.common.EXTRA_PACKAGE_NAME") : null;
        // An explicit package extra always wins. This path neither reads nor sets the done flag.
        if (CommonUtilsKt.isNotEmpty(stringExtra)) {
            j_2 justSingle = j_2.j(stringExtra);
            Intrinsics.e(justSingle, "just(...)");
            return justSingle;
        } else if (isReferralDone()) {
            j_2 errorSingle = j_2.f(new AppException("Play Store Referral Installation already done."));
            Intrinsics.e(errorSingle, "error(...)");
            return errorSingle;
        } else {
            // Starts the referrer connection. The listener later completes the subject, and the
            // flatMap below validates whatever package name it emits. Repeated calls reuse the
            // same lazily created subject and client.
            j_2 settings = getSettings();
            get_referrerClient().c(getListener());
            // A non-matching package turns into an error, and the done flag stays unchanged.
            l_2 checkPackage = packageName -> checkReferralPackage(this, (String) packageName);
            j_2 flatMapped = settings.h(obj -> PlayStoreReferral.resolveReferralPackage$lambda$1(checkPackage, obj));
            Intrinsics.e(flatMapped, "flatMap(...)");
            return flatMapped;
        }
    }

    private static final n_2 resolveReferralPackage$lambda$1(l_2 tmp0, Object obj) {
        Intrinsics.f(obj, "p0");
        return (n_2) tmp0.c(obj);
    }
}
