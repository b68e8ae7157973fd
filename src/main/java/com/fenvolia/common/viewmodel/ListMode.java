/*
 * The two list layouts, cycled in declaration order, plus an entries list built once from
 * values().
 */
package com.fenvolia.common.viewmodel;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ListMode {
    Grid,
    List;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ListMode> getEntries() {
        return ENTRIES;
    }
}
