package rx;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class RxSchedulers {
    private RxSchedulers() {
    }

    public static Scheduler observeScheduler() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler ui() {
        return AndroidSchedulers.mainThread();
    }

    /**
     * Emits the background scheduler on that scheduler, so work chained after it runs there.
     */
    public static Single<Scheduler> background() {
        Scheduler scheduler = Schedulers.io();
        return Single.just(scheduler).subscribeOn(scheduler);
    }
}
