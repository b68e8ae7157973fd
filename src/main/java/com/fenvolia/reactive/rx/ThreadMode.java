/*
 * Two thread choices, Main and Background, with their entries cached as an EnumEntries list.
 */
package com.fenvolia.reactive.rx;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ThreadMode {
    Main,
    Background;;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }

}
