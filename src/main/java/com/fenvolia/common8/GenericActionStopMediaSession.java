package com.fenvolia.common8;

import android.content.Context;

import com.fenvolia.common82.SessionManagerHolder;

import actions.GenericAction;

public final class GenericActionStopMediaSession  extends GenericAction {
    /**
     * Ends the shared media session. The context argument is unused.
     */
    @Override
    public void execute(Context context) {
        SessionManagerHolder.getSessionManager().releaseSession();
    }
}
