/*
 * Holds a Preference with optional child subtrees. collectPreferences flattens every descendant
 * depth-first, each node before its own children, and leaves out the root's own preference.
 */
package com.fenvolia.common;

import android.preference.Preference;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PreferenceTree {
    private final List<PreferenceTree> children;
    private final Preference parent;

    public PreferenceTree(Preference preference, List<PreferenceTree> list) {
        Intrinsics.checkNotNullParameter(preference, "parent");
        this.parent = preference;
        this.children = list;
    }

    public final List<Preference> collectPreferences() {
        ArrayList arrayList = new ArrayList();
        Iterable<PreferenceTree> iterable = this.children;
        // Null children give an empty list, so a leaf adds nothing.
        if (iterable != null) {
            for (PreferenceTree preferenceTree : iterable) {
                arrayList.add(preferenceTree.parent);
                arrayList.addAll(preferenceTree.collectPreferences());
            }
        }
        return arrayList;
    }

    /**
     * Kotlin default-argument constructor. When bit 2 of i is set, for example i = 2, the list is
     * replaced by null and the tree has no children.
     */
    public PreferenceTree(Preference preference, List list, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(preference, (i & 2) != 0 ? null : list);
    }
}
