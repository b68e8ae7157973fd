/*
 * Arguments handed to each app control, carrying the hosting ActivityMain and an optional app
 * list.
 */
package fenrotix.ui;

import android.content.Context;

import com.fenvolia.fenrotix.AutoAppArgs;
import com.fenvolia.autoappshub.activity.ActivityMain;

import java.util.ArrayList;

public class HubArgs extends AutoAppArgs {
    public ActivityMain activity;
    ArrayList appList;

    public HubArgs(Context context) {
        super(context);
        // The cast throws ClassCastException unless the context is an ActivityMain, which is what
        // the fragment passes.
        activity = (ActivityMain) context;
    }

    public ArrayList getAppList() {
        return this.appList;
    }

    public HubArgs setAppList(ArrayList appList) {
        // Returns this so calls can be chained.
        this.appList = appList;
        return this;
    }
}
