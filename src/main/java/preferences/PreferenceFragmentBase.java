package preferences;

import android.preference.PreferenceFragment;

/**
 * Base of the preference screens the navigation drawer shows.
 */
public abstract class PreferenceFragmentBase extends PreferenceFragment {
}
