package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's player (not served by any registry): the members
 * the projects screen calls. No player is ever handed out here, see YouTubePlayerFragment.
 */
public interface YouTubePlayer {
    void loadVideo(String videoId);

    void setShowFullscreenButton(boolean show);

    void setPlaybackEventListener(PlaybackEventListener listener);

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }
}
