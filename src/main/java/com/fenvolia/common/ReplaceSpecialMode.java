/*
 * A three-value mode enum; getEntries returns its constants as an EnumEntries list built once, in
 * declaration order.
 */
package com.fenvolia.common;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum ReplaceSpecialMode {
    Normal,
    Reverse,
    ToString;

    private static final EnumEntries<ReplaceSpecialMode> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ReplaceSpecialMode> getEntries() {
        return entries;
    }
}
