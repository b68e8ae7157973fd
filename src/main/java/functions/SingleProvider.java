/*
 * Returns an RxJava Single each time call is invoked, typed by T.
 */
package functions;

import io.reactivex.Single;

public interface SingleProvider<T> {
    Single<T> call();
}
