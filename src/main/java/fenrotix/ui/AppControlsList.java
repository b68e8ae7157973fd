/*
 * Concrete app list that creates an AppItemControl for each AutoApp, lays each one out with
 * item_app, and filters out apps that should not appear.
 */
package fenrotix.ui;

import com.fenvolia.fenrotix.AutoApp;
import com.fenvolia.fenrotix.FenroTix;
import com.fenvolia.autoappshub.R;
import com.fenvolia.common.adapter.ControlItem;

public class AppControlsList extends AppControlsBase{

    public AppControlsList(FenroTix apps, HubArgs argsBase) {
        super(apps, argsBase);
    }

    public AppItemControl createAppControl(AutoApp item) {
        return new AppItemControl(item);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_app;
    }

    @Override
    public ControlItem getNewControlSpecific(Object item) {
        return createAppControl((AutoApp) item);
    }

    @SuppressWarnings("RedundantIfStatement")
    protected boolean isVisibleApp(AutoApp app) {
        if (app.isAlpha())
            return app.isInstalled();
        else
            return true;
    }

    @Override
    protected boolean shouldAdd(Object item) {
        return isVisibleApp((AutoApp) item);
    }

}
