package com.fenvolia.autoappshub.util;

import A3.m_2;

import K3.k_2;

import async.AsyncRunner;
import rx.RxSchedulers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.fenvolia.fenrotix.AutoApp;
import com.fenvolia.fenrotix.FenroTixContainer;
import com.fenvolia.fenrotix.BroadcastReceiverFenroTixActionQueryCompatibility;
import com.fenvolia.fenrotix.BroadcastReceiverFenroTixActionRequestArgumentsQueryCompatibility;
import com.fenvolia.common.App;
import com.fenvolia.common.CommonUtilsKt;

import java.util.ArrayList;
import java.util.Collection;

import fenrotix.ui.s_2;

import x3.c_2;

import z3.e_2;
import z3.f_2;
import z3.q_2;

/**
 * Asks FenroTix apps whether they are unlocked and emits each answer as a CompatibilityInfo.
 * Subclasses decide where the response receiver is registered and unregistered.
 */
public abstract class CompatibilityChecker {
    private final e_2 subject;
    private final e_2 receiver;
    private final e_2 queryReceiver;
    private final String[] defaultPackages;

    public static final c_2<CompatibilityInfo> subjectOf(CompatibilityChecker checker) {
        return checker.getSubject();
    }

    private static final c_2<CompatibilityInfo> subject_delegate$lambda$0() {
        return c_2.C();
    }

    /**
     * The receiver listens for ACTION_RESPONSE_COMPATIBILITY broadcasts and is registered through
     * the subclass as soon as it is built here.
     */
    private static final BroadcastReceiver receiver_delegate$lambda$4(final CompatibilityChecker this$0) {
        CompatibilityChecker$receiver$2$receiver$1 receiver = new CompatibilityChecker$receiver$2$receiver$1(this$0);
        this$0.registerReceiver(receiver, new IntentFilter("com.fenvolia.fenrotix.ACTION_RESPONSE_COMPATIBILITY"));
        return receiver;
    }

    private static final BroadcastReceiverFenroTixActionQueryCompatibility queryReceiver_delegate$lambda$5() {
        return new BroadcastReceiverFenroTixActionQueryCompatibility(App.getInstance());
    }

    /**
     * One request per package; a null array sends only the final request.
     */
    private static final q_2 requestCompatibility$lambda$6(String[] $packages, CompatibilityChecker this$0) {
        if ($packages != null) {
            for (String str : $packages) {
                this$0.sendCompatibilityRequest(str);
            }
        }
        // Finish with a request that carries no package name
        sendCompatibilityRequest$default(this$0, null, 1, null);
        return q_2.a;
    }

    private final c_2<CompatibilityInfo> getSubject() {
        return (c_2) this.subject.getValue();
    }

    private final BroadcastReceiver getReceiver() {
        return (BroadcastReceiver) this.receiver.getValue();
    }

    private final BroadcastReceiverFenroTixActionQueryCompatibility getQueryReceiver() {
        return (BroadcastReceiverFenroTixActionQueryCompatibility) this.queryReceiver.getValue();
    }

    public CompatibilityChecker() {
        this.subject = f_2.a(() -> subject_delegate$lambda$0());
        this.receiver = f_2.a(() -> receiver_delegate$lambda$4(this));
        this.queryReceiver = f_2.a(() -> queryReceiver_delegate$lambda$5());
        // Used when no stored app list can be read.
        this.defaultPackages = new String[]{"com.fenvolia.autonotification"};
    }

    private final void sendCompatibilityRequest(String packageName) {
        getQueryReceiver().request(new BroadcastReceiverFenroTixActionRequestArgumentsQueryCompatibility(packageName));
    }

    /**
     * Mask bit 1 means packageName was omitted and null is sent instead; a non-null marker is
     * rejected.
     */
    static void sendCompatibilityRequest$default(CompatibilityChecker checker, String packageName, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendCompatibilityRequest");
        }
        checker.sendCompatibilityRequest((mask & 1) != 0 ? null : packageName);
    }

    public final g3.f_2<CompatibilityInfo> requestCompatibility(String[] packages) {
        // Makes sure the response receiver is registered before any request goes out
        getReceiver();
        AsyncRunner.run(() -> requestCompatibility$lambda$6(packages, this));
        // The result is built from the subject the receiver feeds; nothing filters it down to the
        // packages requested here.
        g3.f_2<CompatibilityInfo> t = getSubject().t(RxSchedulers.observeScheduler());
        k_2.e(t, "observeOn(...)");
        return t;
    }

    /**
     * Builds the package list from stored apps, falling back to defaultPackages when the storage,
     * its data or its app list is null.
     */
    public final g3.f_2<CompatibilityInfo> checkCompatibility(Context context, s_2<FenroTixContainer> storage) {
        k_2.f(context, "context");
        String[] requestPackages;
        FenroTixContainer readFromLocalData = storage != null ? (FenroTixContainer) storage.readFromLocalData() : null;
        Iterable currentApps = readFromLocalData != null ? readFromLocalData.getApps() : null;
        String[] strArr;
        // An empty stored list still gives an empty array, not the defaults, so only the
        // package-less request goes out.
        if (currentApps != null) {
            Collection<String> packageNames = new ArrayList<>(m_2.m(currentApps, 10));
            for (AutoApp app : (Iterable<AutoApp>) currentApps) {
                app.setContext(context);
                // The package name with ".lite" removed is what gets queried.
                String str = CommonUtilsKt.removeSubstring(app.getPackage(), ".lite");
                packageNames.add(str);
            }
            strArr = packageNames.toArray(new String[0]);
        } else {
            strArr = null;
        }
        if (strArr != null) {
            requestPackages = strArr;
        } else {
            requestPackages = this.defaultPackages;
        }
        return requestCompatibility(requestPackages);
    }

    /**
     * Passes the receiver instance held by this checker to the subclass for unregistering.
     */
    public final void unregister() {
        unregisterReceiver(getReceiver());
    }

    protected abstract void registerReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter);

    protected abstract void unregisterReceiver(BroadcastReceiver broadcastReceiver);
}
