/*
 * A Subject that hands every signal and every subscription to an inner ReplaySubject. Observers
 * that subscribe late therefore still get all earlier values and the terminal event. Instances
 * come only from create(), and every state query answers from the inner subject.
 */
package rxsubject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;

/**
 * A subject that replays every result to observers that subscribe after it was sent, so a
 * result produced before the caller subscribes is not lost.
 */
public final class ResultSubject<T> extends Subject<T> {
    private final Subject<T> results = ReplaySubject.create();

    private ResultSubject() {
    }

    public static <T> ResultSubject<T> create() {
        return new ResultSubject<>();
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        // Each new subscriber gets its own replay, starting from the first value ever sent.
        results.subscribe(observer);
    }

    @Override
    public void onSubscribe(Disposable d) {
        results.onSubscribe(d);
    }

    @Override
    public void onNext(T t) {
        results.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        // After an error, late subscribers get the earlier values and then this error, and
        // getThrowable returns it.
        results.onError(e);
    }

    @Override
    public void onComplete() {
        results.onComplete();
    }

    @Override
    public boolean hasObservers() {
        return results.hasObservers();
    }

    @Override
    public boolean hasThrowable() {
        return results.hasThrowable();
    }

    @Override
    public boolean hasComplete() {
        return results.hasComplete();
    }

    @Override
    public Throwable getThrowable() {
        return results.getThrowable();
    }
}
