/*
 * Finds the package name to act on, either from an intent extra or from the Play Store install
 * referrer, and stops querying the referrer once a referral has been accepted. For the referrer
 * path, resolveReferralPackage starts an InstallReferrerClient connection with a ReferrerListener.
 * That listener later completes the shared SingleSubject on which the returned Single is built.
 * checkReferralPackage then filters the emitted value and sets the persisted done flag.
 */
package app.referrer;

import com.android.installreferrer.api.InstallReferrerClient;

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

public final class PlayStoreReferral {
    /**
     * Client, subject and listener are each built once per instance on first access through kotlin
     * Lazy, so ReferrerListener's calls to the getters reach the same objects this class used.
     */
    private final Lazy referrerClient;
    private final Lazy referralSubject;
    private final Intent intent;
    private final Lazy listener;
    private final BooleanPrefDelegate referralDoneStore;
    /**
     * Property metadata passed to referralDoneStore on each read and write of the done flag.
     */
    static final KProperty[] delegatedProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlayStoreReferral.class, "playStoreReferralDone", "getPlayStoreReferralDone()Z", 0))};

    public PlayStoreReferral(Intent intent) {
        this.intent = intent;
        this.referralDoneStore = new BooleanPrefDelegate(false, null, "playStoreReferralDone", null, 11, null);
        this.referrerClient = LazyKt.lazy(() -> PlayStoreReferral.createReferrerClient());
        this.referralSubject = LazyKt.lazy(() -> PlayStoreReferral.createReferralSubject());
        this.listener = LazyKt.lazy(() -> PlayStoreReferral.createListener(PlayStoreReferral.this));
    }

    final SingleSubject getReferralSubject() {
        return (SingleSubject) this.referralSubject.getValue();
    }

    final InstallReferrerClient getReferrerClient() {
        return (InstallReferrerClient) this.referrerClient.getValue();
    }

    private final boolean isReferralDone() {
        return this.referralDoneStore.getValue(this, delegatedProperties[0]);
    }

    private final ReferrerListener getListener() {
        return (ReferrerListener) this.listener.getValue();
    }

    /**
     * Case-sensitive prefix test; ReferrerListener applies it to the raw referrer, and
     * checkReferralPackage applies it to whatever the subject emits.
     */
    final boolean isOwnPackage(String source) {
        return StringsKt.startsWith(source, "com.fenvolia", false);
    }

    private final void setReferralDone(boolean done) {
        this.referralDoneStore.setValue(this, delegatedProperties[0], done);
    }

    private static final InstallReferrerClient createReferrerClient() {
        return InstallReferrerClient.newBuilder(App.getInstance()).build();
    }

    private static final ReferrerListener createListener(PlayStoreReferral playStoreReferral) {
        return new ReferrerListener(playStoreReferral);
    }

    private static final SingleSubject createReferralSubject() {
        return SingleSubject.create();
    }

    // Accepts only packages of the own developer and remembers that the referral was handled.
    private static final SingleSource checkReferralPackage(PlayStoreReferral playStoreReferral, String packageName) {
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        if (!playStoreReferral.isOwnPackage(packageName)) {
            return Single.error(new AppException("Not a exampledev app"));
        }
        // Only an accepted package marks the referral done; an error or a rejected value leaves
        // the flag false, so a later call queries the referrer again.
        playStoreReferral.setReferralDone(true);
        return Single.just(packageName);
    }

    public final Single<String> resolveReferralPackage() {
        Intent intent = this.intent;
        String stringExtra = intent != null ? intent.getStringExtra("com.exampledev.common.EXTRA_PACKAGE_NAME") : null;
        // A non-empty extra wins and neither reads nor writes the done flag.
        if (Util.isNotEmpty(stringExtra)) {
            return Single.just(stringExtra);
        } else if (isReferralDone()) {
            return Single.error(new AppException("Play Store Referral Installation already done."));
        } else {
            // A SingleSubject keeps its one success or error, so a subscriber arriving after the
            // listener fired still receives it; the connection starts when this method runs, not
            // on subscription.
            Single referralSubject = getReferralSubject();
            getReferrerClient().startConnection(getListener());
            return referralSubject.flatMap(packageName -> checkReferralPackage(this, (String) packageName));
        }
    }
}
