/*
 * Sends compatibility queries for a set of package names and exposes the answers as an Rx stream.
 * requestCompatibility resets the response receiver's registration and sends one query per
 * package, plus a final one without a package, on a background runner. It then returns the shared
 * subject that CompatibilityResponseReceiver feeds. checkCompatibility picks the packages from
 * stored app data and falls back to a built-in default list. The subject, receiver and query
 * sender are created lazily and shared by every call on the same instance.
 */
package com.fenvolia.autoappshub.util;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import async.AsyncRunner;
import rx.RxSchedulers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.fenvolia.fenrotix.AutoApp;
import com.fenvolia.fenrotix.BroadcastReceiverFenroTix;
import com.fenvolia.fenrotix.FenroTix;
import com.fenvolia.fenrotix.FenroTixContainer;
import com.fenvolia.fenrotix.BroadcastReceiverFenroTixActionQueryCompatibility;
import com.fenvolia.fenrotix.BroadcastReceiverFenroTixActionRequestArgumentsQueryCompatibility;
import com.fenvolia.common.App;
import com.fenvolia.common.CommonUtilsKt;

import java.util.ArrayList;
import java.util.Collection;

import com.fenvolia.fenrotix.RawResource;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Asks FenroTix apps whether they are unlocked and emits each answer as a CompatibilityInfo.
 * Subclasses decide where the response receiver is registered and unregistered.
 */
public abstract class CompatibilityChecker {
    private final Lazy subject;
    /**
     * The initializer of this lazy also registers the receiver, so the first access to getReceiver
     * has that side effect.
     */
    private final Lazy receiver;
    private final Lazy queryReceiver;
    private final String[] defaultPackages;

    /**
     * Gives CompatibilityResponseReceiver access to the private subject it pushes answers into.
     */
    public static final PublishSubject<CompatibilityInfo> subjectOf(CompatibilityChecker checker) {
        return checker.getSubject();
    }

    private static final PublishSubject<CompatibilityInfo> createSubject() {
        return PublishSubject.create();
    }

    private static final BroadcastReceiver createReceiver(final CompatibilityChecker checker) {
        CompatibilityResponseReceiver receiver = new CompatibilityResponseReceiver(checker);
        checker.registerReceiver(receiver, new IntentFilter(BroadcastReceiverFenroTix.ACTION_RESPONSE_COMPATIBILITY));
        return receiver;
    }

    private static final BroadcastReceiverFenroTixActionQueryCompatibility createQueryReceiver() {
        return new BroadcastReceiverFenroTixActionQueryCompatibility(App.getInstance());
    }

    private static final void sendCompatibilityRequests(String[] packages, CompatibilityChecker checker) {
        if (packages != null) {
            for (String packageName : packages) {
                checker.sendCompatibilityRequest(packageName);
            }
        }
        // Finish with a request that carries no package name
        checker.sendCompatibilityRequest(null);
    }

    private final PublishSubject<CompatibilityInfo> getSubject() {
        return (PublishSubject) this.subject.getValue();
    }

    private final BroadcastReceiver getReceiver() {
        return (BroadcastReceiver) this.receiver.getValue();
    }

    private final BroadcastReceiverFenroTixActionQueryCompatibility getQueryReceiver() {
        return (BroadcastReceiverFenroTixActionQueryCompatibility) this.queryReceiver.getValue();
    }

    public CompatibilityChecker() {
        this.subject = LazyKt.lazy(() -> createSubject());
        this.receiver = LazyKt.lazy(() -> createReceiver(this));
        this.queryReceiver = LazyKt.lazy(() -> createQueryReceiver());
        this.defaultPackages = new String[]{"com.fenvolia.autonotification"};
    }

    private final void sendCompatibilityRequest(String packageName) {
        getQueryReceiver().request(new BroadcastReceiverFenroTixActionRequestArgumentsQueryCompatibility(packageName));
    }

    public final Observable<CompatibilityInfo> requestCompatibility(String[] packages) {
        // Makes sure the response receiver is registered before any request goes out
        unregister();
        // On the first call, unregister() has already created the receiver through its lazy, which
        // registered it, and then unregistered it. This registration therefore leaves it
        // registered once, and later calls likewise unregister before registering again.
        registerReceiver(getReceiver(), new IntentFilter(BroadcastReceiverFenroTix.ACTION_RESPONSE_COMPATIBILITY));
        // Requests are sent off the calling thread. Each call sends one request per package plus
        // one more, so the one-entry default list gives two requests.
        AsyncRunner.run(() -> sendCompatibilityRequests(packages, this));
        // The same PublishSubject backs every call, so a subscriber only sees answers emitted
        // after it subscribes, including answers to later calls.
        return getSubject().observeOn(RxSchedulers.observeScheduler());
    }

    public final Observable<CompatibilityInfo> checkCompatibility(Context context, RawResource<FenroTixContainer> storage) {
        Intrinsics.checkNotNullParameter(context, "context");
        String[] requestPackages;
        // A null storage, null stored data or null app list falls back to defaultPackages.
        FenroTixContainer storedData = storage != null ? storage.readFromLocalData() : null;
        FenroTix currentApps = storedData != null ? storedData.getApps() : null;
        if (currentApps != null) {
            // The initial capacity is the app collection's size, or 10 when the Kotlin helper
            // cannot read a size.
            Collection<String> packageNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(currentApps, 10));
            for (AutoApp app : currentApps) {
                app.setContext(context);
                // Each app gets the context, and its package name is passed through
                // removeSubstring with ".lite" before it is queried.
                packageNames.add(CommonUtilsKt.removeSubstring(app.getPackage(), ".lite"));
            }
            requestPackages = packageNames.toArray(new String[0]);
        } else {
            requestPackages = this.defaultPackages;
        }
        return requestCompatibility(requestPackages);
    }

    public final void unregister() {
        // If no receiver exists yet, this first creates and registers one, then unregisters it.
        unregisterReceiver(getReceiver());
    }

    /**
     * Called both from the receiver's lazy initializer and from requestCompatibility, so an
     * implementation must tolerate repeated registration cycles.
     */
    protected abstract void registerReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter);

    protected abstract void unregisterReceiver(BroadcastReceiver broadcastReceiver);
}
