/*
 * Abstract adapter that passes the context, the adapter view and a set of app controls straight to
 * ArrayAdapterFenroTix.
 */
package fenrotix.ui;

import android.content.Context;
import android.widget.AdapterView;

import com.fenvolia.fenrotix.ArrayAdapterFenroTix;

public abstract  class BaseAppsAdapter extends ArrayAdapterFenroTix {
    public BaseAppsAdapter(Context context, AdapterView view, AppControlsBase controls) {
        super(context, view, controls);
    }


}
