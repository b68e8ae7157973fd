/*
 * Wraps the shared billing library's blocking Single calls behind callback and Rx entry points for
 * purchases, ownership checks, inventory and product details. Most entry points go through
 * runAsync, which runs a ResultProducer on a background thread and hands its result to the
 * callback, on the main thread when the caller was on it. Ownership is mirrored in shared
 * preferences as one flag per sku. The ownership queries and a successful purchase with dialog
 * write that flag. isOwned and isAnyFullVersionOwned return it at once as the fallback, and the
 * fresh answer arrives later through the callback. The BillingTask subclasses turn thrown errors
 * into a PurchaseResult.
 */
package app.fenrotix;

import callbacks.ResultCallback;
import callbacks.ResultProducer;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import threading.ThreadHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import billing.InventoryResult;
import billing.ProductDetailsResult;

import com.fenvolia.autoappshub.R;
import com.fenvolia.common.App;
import com.fenvolia.common.CommonUtilsKt;
import com.fenvolia.common.SharedPreferencesHelper;
import com.fenvolia.common.Util;
import com.fenvolia.common.billing.PurchaseResult;

import dialogs.ProgressSpinner;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;

import io.reactivex.subjects.SingleSubject;

import kotlin.Unit;

public final class BillingManager {

    public static final Companion Companion = new Companion();

    private final Context context;
    private final Semaphore lock = new Semaphore(1);

    public BillingManager(Context context) {
        super();
        this.context = context;
    }

    /**
     * Blocks the calling thread until the library's purchases Single emits, so it is only reached
     * from the background task that queryInventory hands to runAsync; the sku array is copied
     * before being passed on.
     */
    private static InventoryResult fetchInventory(String[] skus) {
        CoroutineScope coroutineScope = App.getCoroutineScope();
        return (InventoryResult)com.fenvolia.common.billing.BillingManager.getPurchasesFlowByIds(coroutineScope, Arrays.copyOf(skus, skus.length)).blockingGet();
    }

    /**
     * No callback means nothing is delivered. A caller that started off the main thread gets the
     * callback on the background thread that ran the task; a main-thread caller gets it posted
     * back to the main thread.
     */
    private void deliverResult(boolean onMainThread, ResultCallback callback, Object result) {
        if (callback == null) {
            return;
        }

        if (!onMainThread) {
            callback.run(result);
            return;
        }

        ThreadHelper.runOnMainThread(() -> runCallback(callback, result));
    }

    /**
     * Stores the ownership flag under "ActivityLogsFire" plus the sku, so "fullsub" is kept as
     * ActivityLogsFirefullsub; isActivityLogged reads the same key with false as its default.
     */
    private void setActivityLogged(final String sku, boolean resultLogged) {
        SharedPreferencesHelper.putBoolean(context, "ActivityLogsFire" + sku, resultLogged);
    }

    /**
     * Static bridge used by the anonymous producer in isAnyFullVersionOwned; the varargs are
     * copied before querying.
     */
    public static boolean isAnyOwned(BillingManager billingManager, String... skus) {
        return billingManager.checkAnyOwned((String[])Arrays.copyOf(skus, skus.length));
    }

    /**
     * Lets the task classes read the private context; ManageSubscriptionRunnable casts it to
     * Activity, so that path needs the manager to be built with an Activity.
     */
    public static Context getContext(BillingManager billingManager) {
        return billingManager.context;
    }

    /**
     * Used by the task classes to turn an outcome into a PurchaseResult; createResult decides the
     * code and whether the stored flag is written.
     */
    public static PurchaseResult buildResult(BillingManager billingManager, Throwable th, String sku, boolean checkConsumed) {
        return billingManager.createResult(th, sku, checkConsumed);
    }

    /**
     * The three full-version purchases differ only in the fixed sku passed to purchase, and these
     * are the same skus isAnyFullVersionOwned checks.
     */
    public final void purchaseFullVersion(Activity activity, ResultCallback<PurchaseResult> resultCallback) {
        purchase(activity, "fullsub", resultCallback);
    }

    /**
     * Runs the subscription purchase flow through ConsumeTask, which passes checkConsumed false,
     * so the result never changes the stored ownership flag.
     */
    public final void purchase(Activity activity, String sku, ResultCallback resultCallback) {
        runAsync(resultCallback, new ConsumeTask(this, sku, activity), null);
    }

    public final void purchaseFullExtra(Activity activity, ResultCallback<PurchaseResult> resultCallback) {
        purchase(activity, "fullsubextra", resultCallback);
    }

    public final void purchaseFullYearly(Activity activity, ResultCallback<PurchaseResult> resultCallback) {
        purchase(activity, "fullsubyearly", resultCallback);
    }

    /**
     * Runs the in-app purchase flow through CheckPurchaseTask; like purchase, it leaves the stored
     * flags untouched.
     */
    public final void checkPurchase(Activity activity, String sku, ResultCallback resultCallback) {
        runAsync(resultCallback, new CheckPurchaseTask(this, sku, activity), null);
    }

    /**
     * Always reports the result as handled; none of the arguments are read.
     */
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return true;
    }

    /**
     * Returns the last stored ownership right away. The fresh check goes to the callback.
     */
    public final boolean isOwned(ResultCallback<Boolean> resultCallback, final String sku) {
        // The stored flag is the fallback, so it is the immediate return value and also what the
        // callback receives if queryOwned throws.
        Object booleanResult = runAsync(resultCallback, () -> queryOwned(sku, this), isActivityLogged(sku));
        if (booleanResult != null) {
            return ((Boolean)booleanResult).booleanValue();
        }
        return false;
    }

    public final boolean isAnyFullVersionOwned(final ResultCallback resultCallback) {
        boolean owned = isActivityLogged("fullsub");
        boolean extraOwned = isActivityLogged("fullsubextra");
        boolean yearlyOwned = isActivityLogged("fullsubyearly");

        // Last stored state is returned right away; the fresh check goes to the callback
        boolean fallback = owned || extraOwned || yearlyOwned;
        Object result = runAsync(resultCallback, new ResultProducer() {
            @Override
            public Boolean call() {
                // Example: with fullsub not owned and fullsubextra owned, checkAnyOwned returns
                // true after two queries, and the fullsubyearly flag keeps its earlier stored
                // value.
                return isAnyOwned(BillingManager.this, new String[]{"fullsub", "fullsubextra", "fullsubyearly"});
            }
        }, fallback);
        Boolean booleanResult = (Boolean) result;
        if (booleanResult != null) {
            return booleanResult.booleanValue();
        }
        return false;
    }

    /**
     * A non-null PurchaseResult becomes onSuccess; null, which runAsync posts when the producer
     * throws, becomes an error.
     */
    public final Single purchaseSingle(final Activity activity, final String sku) {
        return fromCallback(resultCallback -> {
            purchaseWithDialog(activity, sku, (ResultCallback) resultCallback);
            return Unit.INSTANCE;
        });
    }

    /**
     * The spinner is created on the caller's thread before the background task starts, and
     * PurchaseFlowTask dismisses it once the compatible-app lookup returns.
     */
    public final void purchaseWithDialog(Activity activity, String sku, ResultCallback resultCallback) {
        Context context = this.context;
        ProgressSpinner progressSpinner = ProgressSpinner.create(
                activity,
                context.getString(R.string.purchase_progress_title),
                context.getString(R.string.purchase_progress_message)
        );

        runAsync(resultCallback, new PurchaseFlowTask(this, sku, progressSpinner, activity), null);
    }

    /**
     * The subject keeps its single outcome, so a subscriber arriving after the callback still
     * receives it; a null inventory, posted when fetchInventory throws, becomes an error in
     * emitInventory.
     */
    public final Single queryInventoryRx(String... skus) {
        SingleSubject subject = SingleSubject.create();

        queryInventory(result -> {
            InventoryResult inventory = (InventoryResult) result;
            emitInventory(subject, inventory);
        }, Arrays.copyOf(skus, skus.length));

        return subject;
    }

    /**
     * The list must hold only Strings, because toArray into a String array rejects other element
     * types.
     */
    public final void queryInventoryForSkus(ResultCallback resultCallback, ArrayList skus) {
        Object[] array = skus.toArray(new String[0]);
        String[] skuArray = (String[]) array;
        queryInventory(resultCallback, (String[]) Arrays.copyOf(skuArray, skuArray.length));
    }

    public final void queryProductDetails(ResultCallback<ProductDetailsResult> resultCallback, List<String> skus) {
        // Blocks the background thread on the Single overload; if that Single errors, blockingGet
        // throws and the callback receives null.
        runAsync(resultCallback, () -> queryProductDetails(skus.toArray(new String[0])).blockingGet(), null);
    }

    public final Single<ProductDetailsResult> queryProductDetails(String... skus) {
        // Unlike the callback overload, this skips runAsync and leaves the choice of thread to
        // whoever subscribes.
        return com.fenvolia.common.billing.BillingManager.queryProductDetails(App.getCoroutineScope(), skus);
    }

    public final void queryInventory(ResultCallback resultCallback, String... skus) {
        runAsync(resultCallback, () -> fetchInventory(skus), null);
    }

    public static final class Companion {
        private Companion() {

        }
    }

    private boolean isActivityLogged(String sku) {
        return SharedPreferencesHelper.getBooleanOrDefault(this.context, "ActivityLogsFire" + sku, false);
    }

    /**
     * No throwable gives code 0 and no message; any throwable gives code 6 with its message. The
     * sku's flag is written only when checkConsumed is set: true on success, false on failure. For
     * example, (null, "fullsub", true) stores true and returns code 0.
     */
    private PurchaseResult createResult(Throwable throwable, String sku, boolean checkConsumed) {
        boolean success = throwable == null;
        int code = success ? 0 : 6;
        String message = success ? null : throwable.getMessage();
        if (checkConsumed) {
            setActivityLogged(sku, success);
        }

        return new PurchaseResult(code, message);
    }

    /**
     * Inner class, so each subclass is tied to a BillingManager instance. call routes any
     * exception from execute to onFailure, so runAsync falls back to its default only when
     * onFailure itself throws.
     */
    abstract class BillingTask implements ResultProducer {

        @Override
        public Object call() {
            try {
                return execute();
            } catch (Throwable throwable) {
                return onFailure(throwable);
            }
        }

        public abstract Object execute();

        public abstract Object onFailure(Throwable throwable);
    }

    private static void emitInventory(SingleSubject subject, InventoryResult result) {
        if (result == null) {
            subject.onError(new RuntimeException("Couldn't get inventory"));
        } else {
            subject.onSuccess(result);
        }
    }

    private static void runCallback(ResultCallback callback, Object result) {
        callback.run(result);
    }

    private static Boolean queryOwned(String sku, BillingManager billingManager) {
        boolean owned = false;
        try {
            CoroutineScope coroutineScope = App.getCoroutineScope();
            Boolean result = (Boolean)com.fenvolia.common.billing.BillingManager.getInAppFlow(coroutineScope, sku).blockingGet();
            owned = result.booleanValue();
            return result;

        } finally {
            // Runs even when the query throws or yields null, because the unboxing then throws.
            // The flag is reset to false before the exception reaches runAsync, which still posts
            // the earlier stored value to the callback.
            billingManager.setActivityLogged(sku, owned);
        }
    }

    // Runs the task in the background and hands its result (or the fallback on failure)
    // to the callback; the fallback itself is returned right away.
    private Object runAsync(final ResultCallback callback, final ResultProducer task, final Object def) {
        // Read on the calling thread before the hop to the background, so deliverResult knows
        // where the caller was.
        boolean onMainThread = Util.isMainThread();
        ThreadHelper.runInBackground(new Runnable() {
            private void post(Object result) {
                postResult(BillingManager.this, onMainThread, callback, result);
            }

            @Override
            public void run() {
                try {
                    post(task.call());
                } catch (Throwable e) {
                    CommonUtilsKt.openWithApp(e.getMessage());
                    post(def);
                }
            }
        });
        // Returned before the task has run, so the caller always gets the fallback here and never
        // the fresh result.
        return def;
    }

    public static void postResult(BillingManager task, boolean onMainThread, ResultCallback callback, Object result) {
        task.deliverResult(onMainThread, callback, result);
    }

    /**
     * Queries subscription ownership in the given order, stores each answer, and returns on the
     * first owned sku, so later skus are neither queried nor updated; an empty list returns false.
     */
    private boolean checkAnyOwned(final String... skus) {
        for (final String sku : skus) {
            CoroutineScope coroutineScope = App.getCoroutineScope();
            Boolean result = (Boolean)com.fenvolia.common.billing.BillingManager.getSubsFlowByIds(coroutineScope, sku).blockingGet();
            boolean booleanValue = result.booleanValue();
            this.setActivityLogged(sku, booleanValue);
            if (booleanValue) {
                return true;
            }
        }

        return false;
    }

    /**
     * The call starts at once rather than on subscription. The callback it receives completes the
     * subject through emitResult, and the subject keeps that outcome for later subscribers.
     */
    private static Single fromCallback(Function1 subscribe) {
        SingleSubject subject = SingleSubject.create();

        subscribe.invoke((ResultCallback) result -> emitResult(subject, result));

        return subject;
    }

    private static void emitResult(SingleSubject subject, Object o) {
        if (o == null) {
            subject.onError(new RuntimeException("Couldn't get consume result"));
        } else {
            subject.onSuccess(o);
        }
    }
}
