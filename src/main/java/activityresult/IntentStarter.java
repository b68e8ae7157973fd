/*
 * Holds one Intent and hands it out unchanged to whoever starts it.
 */
package activityresult;

import android.content.Intent;

public class IntentStarter {
    private final Intent intent;

    public IntentStarter(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
