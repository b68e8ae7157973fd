/*
 * Runs caller-supplied throwing predicates and mappers over collections, sending every failure
 * through matches or mapNonNull, which log it with Util.logException and carry on, so one bad item
 * never aborts a whole search, filter or map. The App variants pass the application instance from
 * App.getInstance() as the logging context, so they need no Context from the caller.
 */
package com.fenvolia.common;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import functions.ThrowingFunction;

/**
 * Searches, filters and maps lists through functions that may throw. An item whose function
 * throws is logged and counts as not matching (or, when mapping, is left out).
 */
public abstract class ListPredicates {
    /**
     * Returns the first item in iteration order whose predicate yields TRUE, and null when none
     * does; a null item that matches also gives null, so callers can't tell that apart from no
     * match.
     */
    public static <T> T firstMatch(Context context, Iterable<T> items, ThrowingFunction<? super T, Boolean> predicate) {
        for (T item : items) {
            if (matches(context, item, predicate)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Scans backwards by index, so for [a, b, c] where a and c match it returns c; it takes a List
     * rather than an Iterable because it needs get(i).
     */
    public static <T> T lastMatch(Context context, List<T> items, ThrowingFunction<? super T, Boolean> predicate) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (matches(context, items.get(i), predicate)) {
                return items.get(i);
            }
        }
        return null;
    }

    /**
     * Keeps the items' original order and always returns a new list, which is empty when nothing
     * matched or every predicate threw.
     */
    public static <T> ArrayList<T> filterSafe(Context context, Iterable<T> items, ThrowingFunction<? super T, Boolean> predicate) {
        ArrayList<T> result = new ArrayList<>();
        for (T item : items) {
            if (matches(context, item, predicate)) {
                result.add(item);
            }
        }
        return result;
    }

    public static <T> ArrayList<T> filterSafeApp(Iterable<T> items, ThrowingFunction<? super T, Boolean> predicate) {
        return filterSafe(App.getInstance(), items, predicate);
    }

    // Null results are left out
    private static <T, R> ArrayList<R> mapNonNull(Context context, Iterable<T> items, ThrowingFunction<? super T, ? extends R> mapper) {
        ArrayList<R> result = new ArrayList<>();
        for (T item : items) {
            try {
                // A mapper that throws skips only its own item; the loop goes on with the next
                // one.
                R mapped = mapper.call(item);
                if (mapped != null) {
                    result.add(mapped);
                }
            } catch (Exception e) {
                Util.logException(context, e);
            }
        }
        return result;
    }

    public static <T, R> ArrayList<R> mapNonNullApp(Iterable<T> items, ThrowingFunction<? super T, ? extends R> mapper) {
        return mapNonNull(App.getInstance(), items, mapper);
    }

    // A null array gives an empty list
    public static <T, R> ArrayList<R> mapArray(Context context, T[] items, ThrowingFunction<? super T, ? extends R> mapper) {
        // Arrays.asList wraps the array as a list view, so the array is mapped in place order
        // without a copy step.
        return items == null ? new ArrayList<>() : mapNonNull(context, java.util.Arrays.asList(items), mapper);
    }

    /**
     * A predicate returning null or FALSE counts as no match, just like one that throws;
     * Boolean.TRUE.equals avoids unboxing a null result.
     */
    private static <T> boolean matches(Context context, T item, ThrowingFunction<? super T, Boolean> predicate) {
        try {
            return Boolean.TRUE.equals(predicate.call(item));
        } catch (Exception e) {
            Util.logException(context, e);
            return false;
        }
    }
}
