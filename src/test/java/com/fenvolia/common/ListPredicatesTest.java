/*
 * Checks the search, filter and map helpers of ListPredicates over a list in which the empty
 * string makes the predicate throw, and InstalledApps' lenient lookup by name.
 */
package com.fenvolia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import functions.ThrowingFunction;

@RunWith(RobolectricTestRunner.class)
public class ListPredicatesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The order matters: "apple" and "avocado" are the first and last matches, with the throwing
     * "" between them.
     */
    private final List<String> items = Arrays.asList("apple", "", "avocado", "banana");
    // The empty item throws, as a predicate may
    private final ThrowingFunction<String, Boolean> startsWithA = item -> item.charAt(0) == 'a';

    @Test
    public void anItemWhosePredicateThrowsDoesNotMatch() {
        // The throwing item at index 1 counts as no match, so the search carries on past it.
        assertEquals("apple", ListPredicates.firstMatch(context, items, startsWithA));
        assertEquals("avocado", ListPredicates.lastMatch(context, items, startsWithA));
        assertEquals(Arrays.asList("apple", "avocado"), ListPredicates.filterSafe(context, items, startsWithA));
        // When nothing matches, the result is null.
        assertNull(ListPredicates.firstMatch(context, items, item -> item.startsWith("c")));
    }

    @Test
    public void mappingLeavesOutNullsAndFailures() {
        // "" throws on charAt(0) and is left out, so four items give three first letters.
        assertEquals(Arrays.asList('a', 'a', 'b'), ListPredicates.mapArray(context, items.toArray(new String[0]), item -> item.charAt(0)));
        // Null results are dropped, which leaves the lengths 5, 7 and 6; this variant takes no
        // context.
        assertEquals(Arrays.asList(5, 7, 6), ListPredicates.mapNonNullApp(items, item -> item.isEmpty() ? null : item.length()));
        // A null array gives an empty list, not null.
        assertTrue(ListPredicates.mapArray(context, (String[]) null, item -> item).isEmpty());
    }

    @Test
    public void installedAppsAreFoundByAPermissiveName() {
        InstalledApps apps = new InstalledApps(Arrays.asList(new FileInfo("My App", "com.example.my"), new FileInfo("Other", "com.example.other")));
        // "my-app" finds "My App" despite the case and the hyphen, but "my apps" has an extra
        // letter and finds nothing.
        assertEquals("com.example.my", apps.getByNamePermissive("my-app").getPath());
        assertNull(apps.getByNamePermissive("my apps"));
    }
}
