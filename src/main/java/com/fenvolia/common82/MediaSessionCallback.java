/*
 * Session callback that turns each transport event into a call to the args' send command. It
 * passes the matching command from the same args, or the raw action string for custom actions.
 * Events not overridden here keep the default MediaSession.Callback behaviour.
 */
package com.fenvolia.common82;

import android.media.session.MediaSession;
import android.os.Bundle;

import com.fenvolia.common8.ArgsNotificationInfoMedia;

public final class MediaSessionCallback extends MediaSession.Callback {
    final ArgsNotificationInfoMedia media;

    MediaSessionCallback(ArgsNotificationInfoMedia media) {
        this.media = media;
    }

    @Override
    public void onCustomAction(String action, Bundle extras) {
        this.media.getSendCommand().invoke(action);
    }

    @Override
    public void onPause() {
        this.media.getSendCommand().invoke(this.media.getPauseCommand());
    }

    @Override
    public void onPlay() {
        this.media.getSendCommand().invoke(this.media.getPlayCommand());
    }

    @Override
    public void onSkipToNext() {
        this.media.getSendCommand().invoke(this.media.getNextCommand());
    }

    @Override
    public void onSkipToPrevious() {
        this.media.getSendCommand().invoke(this.media.getPreviousCommand());
    }
}
