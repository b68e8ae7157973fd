/*
 * Grid adapter over an AppControlsList; it adds nothing to the base adapter beyond narrowing the
 * controls type.
 */
package fenrotix.ui;

import android.content.Context;
import android.widget.AdapterView;

public class AppsGridAdapter extends BaseAppsAdapter {
    public AppsGridAdapter(Context context, AdapterView view, AppControlsList controls) {
        super(context, view, controls);
    }

}
