package com.fenvolia.common.viewmodel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 * Pairs an optional id and a title string resource with what to run and when to show it.
 */
public final class MenuAction {
    private final Integer id;
    private final int titleRes;

    private final Function1 action;

    private final Function1 shouldShow;

    /**
     * Neither function may be null; the id may be null.
     */
    public MenuAction(Integer id, int titleRes, Function1 actionToPerform, Function1 shouldShow) {
        super();
        Intrinsics.checkNotNullParameter(actionToPerform, "actionToPerform");
        Intrinsics.checkNotNullParameter(shouldShow, "shouldShow");
        this.id = id;
        this.titleRes = titleRes;
        this.action = actionToPerform;
        this.shouldShow = shouldShow;
    }

    public final Function1 getAction() {
        return this.action;
    }

    public final Integer getId() {
        return this.id;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }

    public final Function1 getShouldShow() {
        return this.shouldShow;
    }

    // Default-argument constructor: bit 1 leaves the id null, bit 8 makes the action always shown.
    public MenuAction(Integer id, int titleRes, Function1 actionToPerform, Function1 shouldShow, int defaults, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // When bit 8 is set, the shouldShow passed in is ignored; other bits change nothing.
        this((defaults & 1) != 0 ? null : id, titleRes, actionToPerform,
                (defaults & 8) != 0 ? ((Function1) o -> alwaysShow(o)) : shouldShow);
    }

    /**
     * True for every item, null included.
     */
    private static boolean alwaysShow(Object item) {
        return true;
    }
}
