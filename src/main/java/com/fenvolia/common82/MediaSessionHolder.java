/*
 * Owns at most one MediaSession at a time. The session is created on demand and released before
 * any replacement is made.
 */
package com.fenvolia.common82;

import android.media.session.MediaSession;

import com.fenvolia.common.App;

public final class MediaSessionHolder {
    private MediaSession mediaSession;

    public MediaSessionHolder() {
    }

    public final MediaSession createSession() {
        // Releasing first means two sessions never coexist. Each call returns a brand-new session,
        // even if one is already held.
        releaseSession();
        MediaSession mediaSession = new MediaSession(App.getInstance(), "FenroTixMediaInfo");
        this.mediaSession = mediaSession;
        return mediaSession;
    }

    /**
     * Returns the held session, or builds one when none exists, including after releaseSession.
     */
    public final MediaSession getOrCreateSession() {
        MediaSession mediaSession = this.mediaSession;
        return mediaSession == null ? createSession() : mediaSession;
    }

    public final void releaseSession() {
        MediaSession mediaSession = this.mediaSession;
        if (mediaSession != null) {
            // The session is deactivated before release. Clearing the field afterwards lets
            // getOrCreateSession build a fresh one.
            mediaSession.setActive(false);
            mediaSession.release();
        }
        this.mediaSession = null;
    }
}
