package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the YouTube Android Player API's player fragment. The player needs the YouTube
 * service, which this machine doesn't have: the fragment shows an empty frame and tells its
 * listener that initialization failed with SERVICE_MISSING, as the API does without the service.
 */
public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {
    private YouTubePlayer.OnInitializedListener listener;

    public static YouTubePlayerFragment newInstance() {
        return new YouTubePlayerFragment();
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (listener != null)
            listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
        return new FrameLayout(inflater.getContext());
    }
}
