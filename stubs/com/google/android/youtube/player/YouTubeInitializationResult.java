package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's initialization result: this machine has no
 * YouTube service, the one result the stand-in gives.
 */
public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
