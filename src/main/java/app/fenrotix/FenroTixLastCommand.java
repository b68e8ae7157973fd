/*
 * Saves the last command received through a Tasker-style condition plugin via one shared
 * LastCommandFactory and reads it back for that plugin. An incoming message that is a bare web
 * address is opened instead of stored. Any other message is saved and, when the debug-commands
 * preference is on, shown as a debug message.
 */
package app.fenrotix;

import android.content.Context;

import com.fenvolia.autoappshub.R;
import com.fenvolia.autoappshub.activity.ActivityConfigCommand;
import com.fenvolia.common.App;
import com.fenvolia.common.FileHelper;
import com.fenvolia.common.SharedPreferencesHelper;
import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.Command;
import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;
import com.fenvolia.common.tasker.LastReceivedCommand;

public class FenroTixLastCommand extends LastReceivedCommand {
    /**
     * Static, so every call in the process reads and writes through the same factory.
     */
    private static LastCommandFactory factory = new LastCommandFactory();

    public FenroTixLastCommand(Context c, Command lastUpdate, boolean addExtras) {
        super(c, lastUpdate, addExtras);
    }

    /**
     * The context is not used; the factory's stored update is cast to LastReceivedCommand.
     */
    public static LastReceivedCommand getLastCommand(Context context, IntentTaskerConditionPlugin taskerDynamic) {
        return (LastReceivedCommand) factory.getLastUpdate(taskerDynamic);
    }

    public static void setLastReceivedCommand(Context context, Command lastUpdate) {
        // A null command, or one with a null message, is dropped without storing anything.
        if (lastUpdate != null && lastUpdate.getMessage() != null) {
            // A message that is just a URL is opened instead of being stored as a command
            if (Util.isNotEmpty(lastUpdate.getMessage()) &&
                    FileHelper.isHttpUrl(lastUpdate.getMessage()) &&
                    !lastUpdate.getMessage().contains(" ")
            ) {
                Util.openUrl(App.getInstance(), lastUpdate.getMessage());
            } else {
                factory.setLastUpdate(context, lastUpdate);

                if (SharedPreferencesHelper.getBooleanResource(context, R.string.pref_debug_commands)) {
                    Util.showDebugMessage(context, "FenroTix Command:\n" + lastUpdate);
                }
            }
        }
    }

    @Override
    protected Class getActivityConfigClass() {
        return ActivityConfigCommand.class;
    }
}
