/*
 * Wraps RxJava scheduling for the app. Background work runs on the io scheduler, UI-facing results
 * are observed on the Android main thread, and errors reaching its own subscribers are only logged
 * through onError. Callers build a Single with fromCallable or defer, then subscribe with
 * subscribe or async, or block with await.
 */
package async;

import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.functions.Function1;

/**
 * Runs work on RxJava's io threads and hands results to the main thread. Errors that no
 * subscriber takes go to onError.
 */
public final class AsyncRunner {
    private static final String TAG = "AsyncRunner";

    private AsyncRunner() {
    }

    public static void run(Runnable block) {
        runInBackground(block);
    }

    public static void runInBackground(Runnable block) {
        // Completion needs no action, and a failure is only logged.
        Completable.fromRunnable(block).subscribeOn(Schedulers.io()).subscribe(() -> { }, AsyncRunner::onError);
    }

    /**
     * Runs on the main thread, at once when already there, so blocking on the result from the
     * main thread does not wait on itself.
     */
    public static <T> Single<T> runSingle(Callable<? extends SingleSource<? extends T>> block) {
        Single<T> single = Single.defer(block);
        // Off the main thread, subscription is posted to the main looper, so the block runs there
        // later.
        return Looper.myLooper() == Looper.getMainLooper() ? single : single.subscribeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Single<T> wrapSingle(SingleSource<T> source) {
        return Single.wrap(source);
    }

    public static <T> Single<T> fromCallable(Callable<? extends T> block) {
        // The callable runs on io when subscribed; results also arrive on io unless observed
        // elsewhere.
        return Single.<T>fromCallable(block).subscribeOn(Schedulers.io());
    }

    public static <T> Single<T> defer(Callable<? extends SingleSource<? extends T>> block) {
        // No scheduler is set, so the block runs on the subscribing thread.
        return Single.defer(block);
    }

    public static <T> T await(Single<T> single) {
        // Blocks the calling thread until the Single finishes; an error is rethrown by
        // blockingGet.
        return single.blockingGet();
    }

    public static <T> Single<T> applySchedulers(Single<T> single) {
        return single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Observable<T> observeInMain(Observable<T> observable) {
        return observable.observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Disposable subscribe(Single<T> single, Function1<? super T, ?> onSuccess) {
        // The work runs on io, and both the value and the error arrive on the main thread.
        return applySchedulers(single).subscribe(onSuccess::invoke, AsyncRunner::onError);
    }

    public static <T> Disposable subscribe(Observable<T> observable, Function1<? super T, ?> onNext) {
        // Unlike the Single form, no schedulers are applied, so onNext runs on whichever thread
        // emits.
        return observable.subscribe(onNext::invoke, AsyncRunner::onError);
    }

    public static <T> Disposable async(Single<T> single, Function1<? super T, ?> onSuccess) {
        return subscribe(single, onSuccess);
    }

    public static void async(Runnable block) {
        // The block is posted even from the main thread, so it runs after the current work rather
        // than inline.
        AndroidSchedulers.mainThread().scheduleDirect(block);
    }

    public static void onError(Throwable throwable) {
        Log.e(TAG, "Background work failed", throwable);
    }
}
