package com.fenvolia.common8;

import android.content.Context;

import actions.GenericAction;

public final class GenericActionStopMediaSession  extends GenericAction {
    /**
     * Only calls getSessionManagerInstance(). The context argument is unused.
     */
    @Override
    public void execute(Context context) {
        SessionManagerHolder.getSessionManager().getSessionManagerInstance();
    }
}
