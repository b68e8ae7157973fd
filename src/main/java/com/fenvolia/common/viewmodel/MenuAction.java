package com.fenvolia.common.viewmodel;

import J3.l_2;

import K3.k_2;

/**
 * Pairs an optional id and a sort order with what to run and when to show it.
 */
public final class MenuAction {
    private final Integer id;
    private final int order;

    private final l_2 action;

    private final l_2 shouldShow;

    /**
     * Neither function may be null; the id may be null.
     */
    public MenuAction(Integer id, int order, l_2 actionToPerform, l_2 shouldShow) {
        super();
        k_2.f(actionToPerform, "actionToPerform");
        k_2.f(shouldShow, "shouldShow");
        this.id = id;
        this.order = order;
        this.action = actionToPerform;
        this.shouldShow = shouldShow;
    }

    public final l_2 getAction() {
        return this.action;
    }

    public final Integer getId() {
        return this.id;
    }

    public final int getOrder() {
        return this.order;
    }

    public final l_2 getShouldShow() {
        return this.shouldShow;
    }

    // Default-argument constructor: bit 1 leaves the id null, bit 8 makes the action always shown.
    public MenuAction(Integer id, int order, l_2 actionToPerform, l_2 shouldShow, int defaults, K3.g_2 marker) {
        // When bit 8 is set, the shouldShow passed in is ignored; other bits change nothing.
        this((defaults & 1) != 0 ? null : id, order, actionToPerform,
                (defaults & 8) != 0 ? ((l_2) o -> alwaysShow(o)) : shouldShow);
    }

    /**
     * True for every item, null included.
     */
    private static boolean alwaysShow(Object item) {
        return true;
    }
}
