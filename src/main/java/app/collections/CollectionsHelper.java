/*
 * Static Java entry points to Kotlin collection functions.
 */
package app.collections;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * The list helpers of BrowseForFiles, done by the Kotlin standard library.
 */
public final class CollectionsHelper {
    private CollectionsHelper() {
    }

    public static int sizeOrDefault(Iterable<?> iterable, int defaultSize) {
        // Returns the collection's size, or defaultSize for an iterable that is not a Collection.
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }

    public static <T> List<T> toList(Iterable<? extends T> iterable) {
        return CollectionsKt.toList(iterable);
    }

    @SafeVarargs
    public static <T> ArrayList<T> arrayListOf(T... elements) {
        return CollectionsKt.arrayListOf(elements);
    }

    public static <T> List<T> toCleanList(Iterable<? extends T> iterable) {
        // Drops null elements: [a, null, b] becomes [a, b].
        return CollectionsKt.filterNotNull(iterable);
    }

    public static <T> List<T> toMutableCopy(Iterable<? extends T> iterable) {
        // Returns a new mutable list, so changing it leaves the source untouched.
        return CollectionsKt.toMutableList(iterable);
    }
}
