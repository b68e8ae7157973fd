/*
 * Builds intents exactly as FireIntentFactory does, from the given context, and adds nothing of
 * its own.
 */
package intents;

import android.content.Context;

import intentfactory.FireIntentFactory;

public class AutoAppsIntentFactory extends FireIntentFactory {
    public AutoAppsIntentFactory(Context context) {
        super(context);
    }
}
