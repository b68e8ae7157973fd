/*
 * Wraps a value in a Single that emits it, using Single.just.
 */
package singles;

import io.reactivex.Single;

public final class Singles {
    private Singles() {
    }

    public static <T> Single<T> of(T value) {
        return Single.just(value);
    }
}
