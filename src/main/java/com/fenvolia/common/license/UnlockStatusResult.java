/*
 * The three outcomes of a license check; ENTRIES exposes them as a Kotlin EnumEntries list built
 * once.
 */
package com.fenvolia.common.license;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum UnlockStatusResult {
    Licensed,
    Unlicensed,
    CantCheck;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
