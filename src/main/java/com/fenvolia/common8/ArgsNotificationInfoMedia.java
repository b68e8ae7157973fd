/*
 * Holds the data for a media notification: track details, command strings, a command sender and
 * playback state, position and duration. getExtender wraps a given NotificationInfo in a
 * MediaNotificationExtender. The constructors copy default arguments in code: each shorter
 * constructor forwards to the mask constructor with a bitmask that marks which arguments take
 * their defaults. That constructor swaps in the defaults and then calls the full constructor,
 * which rejects a null sender. The default sender passes a command string to
 * Command.sendCommandToFenroTix using the App instance.
 */
package com.fenvolia.common8;

import com.fenvolia.common.App;
import com.fenvolia.common82.*;
import com.fenvolia.common.tasker.Command;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ArgsNotificationInfoMedia  extends ExtenderProvider {
    private String trackName;
    private String albumName;
    private String artistName;
    private String iconUrl;
    private String playCommand;
    private String pauseCommand;
    private String previousCommand;
    private String nextCommand;
    /**
     * Marked transient, so Java serialization skips it, unlike the other fields; once constructed
     * it is non-null, because the full constructor and the setter both reject null.
     */
    private transient Function1 sendCommand;
    /**
     * Defaults to 3 through the mask constructor, and isPlaying treats exactly 3 as playing.
     */
    private int playbackState;
    private long playbackPosition;
    /**
     * Boxed so that it can be null, which is its default, while the position defaults to 0.
     */
    private Long playbackDuration;

    @Override
    public MediaNotificationExtender getExtender(NotificationInfo notificationInfo) {
        Intrinsics.checkNotNullParameter(notificationInfo, "notificationInfo");
        return new MediaNotificationExtender(notificationInfo);
    }

    public String getTrackName() {
        return this.trackName;
    }

    public String getAlbumName() {
        return this.albumName;
    }

    public String getArtistName() {
        return this.artistName;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getPlayCommand() {
        return this.playCommand;
    }

    public String getPauseCommand() {
        return this.pauseCommand;
    }

    public String getPreviousCommand() {
        return this.previousCommand;
    }

    public String getNextCommand() {
        return this.nextCommand;
    }

    public Function1 getSendCommand() {
        return this.sendCommand;
    }

    public int getPlaybackState() {
        return this.playbackState;
    }

    public void setPlaybackState(int playbackState) {
        this.playbackState = playbackState;
    }

    public long getPlaybackPosition() {
        return this.playbackPosition;
    }

    public void setPlaybackPosition(long playbackPosition) {
        this.playbackPosition = playbackPosition;
    }


    public Long getPlaybackDuration() {
        return this.playbackDuration;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPlayCommand(String playCommand) {
        this.playCommand = playCommand;
    }

    public void setPauseCommand(String pauseCommand) {
        this.pauseCommand = pauseCommand;
    }

    public void setPreviousCommand(String previousCommand) {
        this.previousCommand = previousCommand;
    }

    public void setNextCommand(String nextCommand) {
        this.nextCommand = nextCommand;
    }

    public void setSendCommand(Function1 sendCommand) {
        // A null sender throws here, so a sender can be replaced but not cleared.
        Intrinsics.checkNotNullParameter(sendCommand, "<set-?>");
        this.sendCommand = sendCommand;
    }


    public void setPlaybackDuration(Long playbackDuration) {
        this.playbackDuration = playbackDuration;
    }

    /**
     * True only when the state equals 3, so a freshly defaulted instance reports playing until
     * setPlaybackState changes it.
     */
    public boolean isPlaying() {
        return getPlaybackState() == 3;
    }

    public ArgsNotificationInfoMedia() {
        // Mask 4095 sets all twelve bits from 1 to 2048, so every argument takes its default: null
        // strings, the default sender, state 3, position 0 and a null duration. The null sender
        // passed here is replaced before the full constructor's check.
        this((String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (Function1) null, 0, 0, (Long) null, 4095, (DefaultConstructorMarker) null);
    }

    public ArgsNotificationInfoMedia(String trackName) {
        // Mask 4094 is 4095 with bit 1 cleared, so only trackName is kept and the other eleven
        // arguments take their defaults.
        this(trackName, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (Function1) null, 0, 0, (Long) null, 4094, (DefaultConstructorMarker) null);
    }

    public ArgsNotificationInfoMedia(String trackName, String albumName) {
        this(trackName, albumName, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (Function1) null, 0, 0, (Long) null, 4092, (DefaultConstructorMarker) null);
    }

    public ArgsNotificationInfoMedia(String trackName, String albumName, String artistName) {
        this(trackName, albumName, artistName, (String) null, (String) null, (String) null, (String) null, (String) null, (Function1) null, 0, 0, (Long) null, 4088, (DefaultConstructorMarker) null);
    }

    public ArgsNotificationInfoMedia(String trackName, String albumName, String artistName, String iconUrl) {
        this(trackName, albumName, artistName, iconUrl, (String) null, (String) null, (String) null, (String) null, (Function1) null, 0, 0, (Long) null, 4080, (DefaultConstructorMarker) null);
    }

    public ArgsNotificationInfoMedia(String trackName, String albumName, String artistName, String iconUrl, String playCommand) {
        // Mask 4064 is 4095 minus 1+2+4+8+16, so the first five strings are kept and everything
        // from pauseCommand onward is defaulted.
        this(trackName, albumName, artistName, iconUrl, playCommand, (String) null, (String) null, (String) null, (Function1) null, 0, 0, (Long) null, 4064, (DefaultConstructorMarker) null);
    }

    public ArgsNotificationInfoMedia(String trackName, String albumName, String artistName, String iconUrl, String playCommand, String pauseCommand) {
        this(trackName, albumName, artistName, iconUrl, playCommand, pauseCommand, (String) null, (String) null, (Function1) null, 0, 0, (Long) null, 4032, (DefaultConstructorMarker) null);
    }

    public ArgsNotificationInfoMedia(String trackName, String albumName, String artistName, String iconUrl, String playCommand, String pauseCommand, String previousCommand) {
        this(trackName, albumName, artistName, iconUrl, playCommand, pauseCommand, previousCommand, (String) null, (Function1) null, 0, 0, (Long) null, 3968, (DefaultConstructorMarker) null);
    }

    public ArgsNotificationInfoMedia(String trackName, String albumName, String artistName, String iconUrl, String playCommand, String pauseCommand, String previousCommand, String nextCommand) {
        this(trackName, albumName, artistName, iconUrl, playCommand, pauseCommand, previousCommand, nextCommand, (Function1) null, 0, 0, (Long) null, 3840, (DefaultConstructorMarker) null);
    }

    public ArgsNotificationInfoMedia(String trackName, String albumName, String artistName, String iconUrl, String playCommand, String pauseCommand, String previousCommand, String nextCommand, Function1 sendCommand) {
        // Mask 3584 is 512+1024+2048, so the given sender is kept and the state becomes 3, the
        // position 0 and the duration null. A null sender here is not replaced, so it reaches the
        // full constructor's check and throws.
        this(trackName, albumName, artistName, iconUrl, playCommand, pauseCommand, previousCommand, nextCommand, sendCommand, 0, 0, (Long) null, 3584, (DefaultConstructorMarker) null);
    }

    public ArgsNotificationInfoMedia(String trackName, String albumName, String artistName, String iconUrl, String playCommand, String pauseCommand, String previousCommand, String nextCommand, Function1 sendCommand, int playbackState) {
        // Mask 3072 is 1024+2048, so the given playbackState is kept this time and only the
        // position and duration take their defaults.
        this(trackName, albumName, artistName, iconUrl, playCommand, pauseCommand, previousCommand, nextCommand, sendCommand, playbackState, 0, (Long) null, 3072, (DefaultConstructorMarker) null);
    }

    public ArgsNotificationInfoMedia(String trackName, String albumName, String artistName, String iconUrl, String playCommand, String pauseCommand, String previousCommand, String nextCommand, Function1 sendCommand, int playbackState, long playbackPosition) {
        this(trackName, albumName, artistName, iconUrl, playCommand, pauseCommand, previousCommand, nextCommand, sendCommand, playbackState, playbackPosition, (Long) null, 2048, (DefaultConstructorMarker) null);
    }

    public ArgsNotificationInfoMedia(String trackName, String albumName, String artistName, String iconUrl, String playCommand, String pauseCommand, String previousCommand, String nextCommand, Function1 sendCommand, int playbackState, long playbackPosition, Long playbackDuration) {
        // The sender is checked right after super, and all string fields and the duration may be
        // stored as null.
        super();
        Intrinsics.checkNotNullParameter(sendCommand, "sendCommand");
        this.trackName = trackName;
        this.albumName = albumName;
        this.artistName = artistName;
        this.iconUrl = iconUrl;
        this.playCommand = playCommand;
        this.pauseCommand = pauseCommand;
        this.previousCommand = previousCommand;
        this.nextCommand = nextCommand;
        this.sendCommand = sendCommand;
        this.playbackState = playbackState;
        this.playbackPosition = playbackPosition;
        this.playbackDuration = playbackDuration;
    }

    // Each set bit of defaultsMask replaces the matching argument with its default value.
    public ArgsNotificationInfoMedia(String trackName, String albumName, String artistName, String iconUrl, String playCommand, String pauseCommand, String previousCommand, String nextCommand, Function1 sendCommand, int playbackState, long playbackPosition, Long playbackDuration, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 1<<i matches the i-th argument in order, so trackName is bit 1 and playbackDuration
        // is bit 2048. For example, mask 4088 (4095 minus 1+2+4) keeps the first three strings.
        // The default sender casts its argument to String, so anything else throws
        // ClassCastException; the marker argument is never read.
        this((defaultsMask & 1) != 0 ? null : trackName, (defaultsMask & 2) != 0 ? null : albumName, (defaultsMask & 4) != 0 ? null : artistName, (defaultsMask & 8) != 0 ? null : iconUrl, (defaultsMask & 16) != 0 ? null : playCommand, (defaultsMask & 32) != 0 ? null : pauseCommand, (defaultsMask & 64) != 0 ? null : previousCommand, (defaultsMask & 128) != 0 ? null : nextCommand, (defaultsMask & 256) != 0 ? (Function1) command -> {
            Command.sendCommandToFenroTix(App.getInstance(), (String) command);
            return Unit.INSTANCE;
        } : sendCommand, (defaultsMask & 512) != 0 ? 3 : playbackState, (defaultsMask & 1024) != 0 ? 0 : playbackPosition, (defaultsMask & 2048) != 0 ? null : playbackDuration);
    }
}
