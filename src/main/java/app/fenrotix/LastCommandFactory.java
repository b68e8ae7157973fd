/*
 * Factory hook that makes the shared factory build FenroTixLastCommand instances with addExtras
 * set to true.
 */
package app.fenrotix;

import android.content.Context;

import com.fenvolia.common.tasker.Command;
import com.fenvolia.common.tasker.LastReceivedCommandFactory;

public class LastCommandFactory extends LastReceivedCommandFactory {
    @Override
    public FenroTixLastCommand instantiateLastUpdate(Context c, Command lastUpdate) {
        return new FenroTixLastCommand(c, lastUpdate, true);
    }
}
