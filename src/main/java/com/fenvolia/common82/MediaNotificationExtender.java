/*
 * Turns a notification into a media-style one by filling a shared MediaSession with track
 * metadata, playback state and a callback, then attaching the session's token to the builder's
 * MediaStyle. extendBuilder is what the base class calls once the SDK check passes, while
 * updateWithArgs sends music broadcasts for the current track. Both cast the provider to
 * ArgsNotificationInfoMedia, so any other provider type throws ClassCastException. The session
 * comes through SessionManagerHolder's single MediaSessionHolder rather than from this instance.
 */
package com.fenvolia.common82;

import async.AsyncRunner;
import io.reactivex.Single;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Handler;

import com.fenvolia.common.R;
import com.fenvolia.common.web.ImageManager;
import com.fenvolia.common8.ArgsNotificationInfoMedia;
import com.fenvolia.common8.GenericActionStopMediaSession;

import java.util.Arrays;
import java.util.Random;

public final class MediaNotificationExtender extends NotificationExtender {
    private final int minSdkVersion;

    /**
     * Registers a callback that forwards transport controls to the args' commands, on a Handler
     * bound to the Looper of the thread that runs it. The returned Single only signals completion.
     */
    private static final Single setupSession(MediaSession mediaSession, ArgsNotificationInfoMedia argsNotificationInfoMedia) {
        mediaSession.setCallback(new MediaSessionCallback(argsNotificationInfoMedia), new Handler());
        return Single.just("");
    }

    /**
     * Each call builds a new Intent with a random id and the track fields from the args, then
     * broadcasts it from the extender's context.
     */
    private final void sendBroadcastFor(String action, ArgsNotificationInfoMedia argsNotificationInfoMedia) {
        Intent intent = new Intent(action);
        intent.putExtra("id", new Random().nextInt());
        intent.putExtra("artist", argsNotificationInfoMedia.getArtistName());
        intent.putExtra("album", argsNotificationInfoMedia.getAlbumName());
        intent.putExtra("track", argsNotificationInfoMedia.getTrackName());
        intent.putExtra("playing", argsNotificationInfoMedia.isPlaying());
        intent.putExtra("ListSize", 1);
        intent.putExtra("duration", argsNotificationInfoMedia.getPlaybackDuration());
        intent.putExtra("position", 1);
        getContext().sendBroadcast(intent);
    }

    @Override
    public FlagHolder extendBuilder(Notification.Builder builder, ExtenderProvider args) {
        return extendMediaStyle(builder, (ArgsNotificationInfoMedia) args);
    }

    @Override
    public int getMinSdk() {
        return minSdkVersion;
    }

    @Override
    public void updateWithArgs(ExtenderProvider args) {
        sendMediaBroadcasts((ArgsNotificationInfoMedia) args);
    }

    public MediaNotificationExtender(NotificationInfo notificationInfo) {
        super(notificationInfo);
        this.minSdkVersion = Build.VERSION_CODES.LOLLIPOP;
    }

    protected FlagHolder extendMediaStyle(Notification.Builder builder, ArgsNotificationInfoMedia args) {
        // When the NotificationInfo does not ask for media style, nothing is changed and the flag
        // is false.
        if(!getNotificationInfo().willUseMediaStyle()) return  new FlagHolder(false);


        // These indices choose which builder actions stay visible in the compact view; a copy of
        // the array goes to MediaStyle.
        int[] actionsToShowInMediaNotification = getNotificationInfo().getActionsToShowInMediaNotification();

        Bitmap iconBitmap = ImageManager.getImage(getContext(), args.getIconUrl());

        // The album name fills both album and album artist. The same bitmap is used for art and
        // album art.
        MediaMetadata.Builder builderMetaData = new MediaMetadata.Builder()
                .putText(MediaMetadata.METADATA_KEY_TITLE, args.getTrackName())
                .putText(MediaMetadata.METADATA_KEY_ALBUM,
                        args.getAlbumName())
                .putText(MediaMetadata.METADATA_KEY_ALBUM_ARTIST,
                        args.getAlbumName())
                .putText(MediaMetadata.METADATA_KEY_ARTIST,
                        args.getArtistName())
                .putBitmap(MediaMetadata.METADATA_KEY_ART,
                        iconBitmap)
                .putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART,
                        iconBitmap);
        // Duration is optional; when it is null the metadata has no duration key.
        Number duration = args.getPlaybackDuration();
        if (duration != null) {
            builderMetaData.putLong(MediaMetadata.METADATA_KEY_DURATION,
                    duration.longValue());
        }

        int state = args.getPlaybackState();

        PlaybackState.Builder builderState = new PlaybackState.Builder();
        builderState.setActions(PlaybackState.ACTION_STOP
                | PlaybackState.ACTION_PAUSE | PlaybackState.ACTION_PLAY
                | PlaybackState.ACTION_SKIP_TO_PREVIOUS | PlaybackState.ACTION_SKIP_TO_NEXT
                | PlaybackState.ACTION_PLAY_PAUSE);
        // Position is always 0 at speed 1.0, and the state integer from the args is passed through
        // unchecked.
        builderState.setState(state, 0, 1.0f);

        // Tapping this custom action in a controller reaches MediaSessionCallback.onCustomAction
        // with its action string.
        PlaybackState.CustomAction.Builder builderAction = new PlaybackState.CustomAction.Builder("blblal", "Blal", R.drawable.ic_media_custom_action);
        builderState.addCustomAction(builderAction.build());

        MediaSessionHolder mediaSessionHolder = SessionManagerHolder.getSessionManager();
        MediaSession activeSession = mediaSessionHolder.getOrCreateSession();

        // blockingGet makes the callback setup finish before metadata and state are set below,
        // whatever thread AsyncRunner uses.
        AsyncRunner.runSingle(() -> setupSession(activeSession, args)).blockingGet();

        activeSession.setMetadata(builderMetaData.build());
        activeSession.setPlaybackState(builderState.build());
        // Activation and flags come after the content, so the session becomes active only once
        // metadata and state are in place.
        activeSession.setActive(true);
        activeSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);

        builder.setStyle(new Notification.MediaStyle()
                .setShowActionsInCompactView(Arrays.copyOf(actionsToShowInMediaNotification, actionsToShowInMediaNotification.length))
                .setMediaSession(activeSession.getSessionToken())
        );

        // Replaces the NotificationInfo's delete action, so this step changes shared notification
        // state and not only the builder.
        getNotificationInfo().setActionDelete(new GenericActionStopMediaSession());

        return  new FlagHolder(true);
    }

    public final String getMetaChangedAction() {
        return "com.android.music.metachanged";
    }

    public final String getPlaybackCompleteAction() {
        return "com.android.music.playbackcomplete";
    }

    public final String getPlayStateChangedAction() {
        return "com.android.music.playstatechanged";
    }

    /**
     * Sends two broadcasts per update: play-state changed first, then meta changed while playing
     * or playback complete when not playing.
     */
    public void sendMediaBroadcasts(ArgsNotificationInfoMedia args) {
        sendBroadcastFor(getPlayStateChangedAction(), args);
        sendBroadcastFor(args.isPlaying() ? getMetaChangedAction() : getPlaybackCompleteAction(), args);
    }
}
