package video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents that play a YouTube video in the YouTube app, or in whatever else opens its page.
 */
public final class VideoIntents {
    private VideoIntents() {
    }

    public static Intent createPlayIntent(Context context, String videoId, boolean fullscreen, boolean finishOnEnd) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId))
                .putExtra("force_fullscreen", fullscreen)
                .putExtra("finish_on_ended", finishOnEnd);
    }
}
