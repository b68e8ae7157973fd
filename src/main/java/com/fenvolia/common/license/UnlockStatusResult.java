package com.fenvolia.common.license;

import D3.a_2;
import D3.b_2;

public enum UnlockStatusResult {
    Licensed,
    Unlicensed,
    CantCheck;

    private static final a_2 ENTRIES = b_2.a(values());

    public static a_2 getEntries() {
        return ENTRIES;
    }
}
