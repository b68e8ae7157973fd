package fenrotix;

import android.app.Activity;

import com.fenvolia.autoappshub.R;
import com.fenvolia.autoappshub.activity.ActivityMain;
import com.fenvolia.fenrotix.AutoApp;
import com.fenvolia.fenrotix.FenroTixContainer;
import com.fenvolia.fenrotix.RawResource;

import fenrotix.ui.UnlockState;

/**
 * The hub's apps list (bundled raw "apps", refreshed from the resource server) and the unlock
 * state the apps reported.
 */
public class UnlockHandler extends RawResource<FenroTixContainer> {

    public UnlockHandler(ActivityMain activity) {
        super(activity, FenroTixContainer.class);
    }

    @Override
    public String getResourceName() {
        return "apps";
    }

    @Override
    public int getResourceId() {
        return R.raw.apps;
    }

    // The apps come from JSON without a context; they need one to look themselves up
    @Override
    protected void doBeforeCallback(FenroTixContainer container) {
        if (container == null || container.getApps() == null) return;
        for (AutoApp app : container.getApps()) {
            app.setContext(context);
        }
    }

    /**
     * What an app reported about itself, or null when it hasn't answered since the last refresh.
     */
    public Boolean getUnlockState(String packageName) {
        return UnlockState.isUnlocked(packageName);
    }

    // After a purchase the reported states are stale: billing decides until the apps answer again
    public void refresh(Activity activity) {
        UnlockState.clear();
    }
}
