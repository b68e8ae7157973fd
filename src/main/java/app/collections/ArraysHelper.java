/*
 * Gives Java callers the Kotlin standard library's Iterable view of an array.
 */
package app.collections;

import kotlin.collections.ArraysKt;

public final class ArraysHelper {
    private ArraysHelper() {
    }

    public static <T> Iterable<T> asIterable(T[] array) {
        return ArraysKt.asIterable(array);
    }
}
