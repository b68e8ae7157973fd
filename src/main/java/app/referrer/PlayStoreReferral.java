package app.referrer;

import com.android.installreferrer.api.InstallReferrerClient;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KProperty;

import android.content.Intent;

import com.fenvolia.common.App;
import com.fenvolia.common.BooleanPrefDelegate;
import com.fenvolia.common.Util;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.subjects.SingleSubject;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.StringsKt;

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
    static final KProperty[] $$delegatedProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlayStoreReferral.class, "playStoreReferralDone", "getPlayStoreReferralDone()Z", 0))};

    public PlayStoreReferral(Intent intent) {
        this.intent = intent;
        // Stored under the key playStoreReferralDone with a default of false. Once true,
        // resolveReferralPackage stops querying the referrer.
        this.referralDoneStore = new BooleanPrefDelegate(false, null, "playStoreReferralDone", null, 11, null);
        // The client, the subject and the listener are each created on first use. The listener
        // keeps a reference to this instance.
        this._referrerClient$delegate = LazyKt.lazy(() -> PlayStoreReferral.createReferrerClient());
        this._settings$delegate = LazyKt.lazy(() -> PlayStoreReferral.createSettings());
        this.listener$delegate = LazyKt.lazy(() -> PlayStoreReferral.createListener(PlayStoreReferral.this));
    }

    public static final SingleSubject access$getSettings(PlayStoreReferral playStoreReferral) {
        return playStoreReferral.getSettings();
    }

    public static final InstallReferrerClient access$get_referrerClient(PlayStoreReferral playStoreReferral) {
        return playStoreReferral.get_referrerClient();
    }

    public static final boolean access$isOwnPackage(PlayStoreReferral playStoreReferral, String source) {
        return playStoreReferral.isOwnPackage(source);
    }

    private final SingleSubject getSettings() {
        return (SingleSubject) this._settings$delegate.getValue();
    }

    private final InstallReferrerClient get_referrerClient() {
        return (InstallReferrerClient) this._referrerClient$delegate.getValue();
    }

    private final boolean isReferralDone() {
        return this.referralDoneStore.getValue(this, $$delegatedProperties[0]);
    }

    private final ReferrerListener getListener() {
        return (ReferrerListener) this.listener$delegate.getValue();
    }

    private final boolean isOwnPackage(String source) {
        boolean matches;
        matches = StringsKt.startsWith(source, "com.fenvolia", false);
        return matches;
    }

    private final void setReferralDone(boolean z) {
        this.referralDoneStore.setValue(this, $$delegatedProperties[0], z);
    }

    private static final InstallReferrerClient createReferrerClient() {
        InstallReferrerClient client = InstallReferrerClient.newBuilder(App.getInstance()).build();
        return client;
    }

    private static final ReferrerListener createListener(PlayStoreReferral playStoreReferral) {
        return new ReferrerListener(playStoreReferral);
    }

    private static final SingleSubject createSettings() {
        SingleSubject subject = SingleSubject.create();
        return subject;
    }

    // Accepts only packages of the own developer and remembers that the referral was handled.
    private static final SingleSource checkReferralPackage(PlayStoreReferral playStoreReferral, String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        if (!playStoreReferral.isOwnPackage(it)) {
            return Single.error(new AppException("Not a exampledev app"));
        }
        // The flag is set only after the package passes the check. A rejected value therefore
        // leaves the referrer path open on later calls.
        playStoreReferral.setReferralDone(true);
        return Single.just(it);
    }

    public final Single<String> resolveReferralPackage() {
        Intent intent = this.intent;
        String stringExtra = intent != null ? intent.getStringExtra("com.exampledev.common.EXTRA_PACKAGE_NAME") : null;
        // An explicit package extra always wins. This path neither reads nor sets the done flag.
        if (Util.isNotEmpty(stringExtra)) {
            Single justSingle = Single.just(stringExtra);
            Intrinsics.checkNotNullExpressionValue(justSingle, "just(...)");
            return justSingle;
        } else if (isReferralDone()) {
            Single errorSingle = Single.error(new AppException("Play Store Referral Installation already done."));
            Intrinsics.checkNotNullExpressionValue(errorSingle, "error(...)");
            return errorSingle;
        } else {
            // Starts the referrer connection. The listener later completes the subject, and the
            // flatMap below validates whatever package name it emits. Repeated calls reuse the
            // same lazily created subject and client.
            Single settings = getSettings();
            get_referrerClient().startConnection(getListener());
            // A non-matching package turns into an error, and the done flag stays unchanged.
            Function1 checkPackage = packageName -> checkReferralPackage(this, (String) packageName);
            Single flatMapped = settings.flatMap(obj -> PlayStoreReferral.resolveReferralPackage$lambda$1(checkPackage, obj));
            Intrinsics.checkNotNullExpressionValue(flatMapped, "flatMap(...)");
            return flatMapped;
        }
    }

    private static final SingleSource resolveReferralPackage$lambda$1(Function1 tmp0, Object obj) {
        Intrinsics.checkNotNullParameter(obj, "p0");
        return (SingleSource) tmp0.invoke(obj);
    }
}
