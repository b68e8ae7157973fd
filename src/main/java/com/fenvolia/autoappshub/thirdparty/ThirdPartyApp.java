/*
 * Groups the custom commands registered by one app under its package name. The command list is
 * created lazily, and commands are added through CustomCommands.add, so registering a command
 * whose id already exists replaces the older one.
 */
package com.fenvolia.autoappshub.thirdparty;

import android.content.Context;

import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.FenroTixThirdParty;

public class ThirdPartyApp {
    public ThirdPartyApp(String aPackageName) {
        this.packageName = aPackageName;
    }

    private CustomCommands customCommands;

    private String packageName;

    public CustomCommands getCustomCommands() {
        if (customCommands == null)
            customCommands = new CustomCommands();
        return customCommands;
    }

    /**
     * Returns null when there is no package name; otherwise it asks Util.getAppName for the label,
     * passing the package name twice.
     */
    public String getName(Context context) {
        String packageNamme = getPackageName();
        if (packageNamme == null) return null;
        String name = Util.getAppName(context, packageNamme, packageNamme);
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Wraps the registered command and adds it, which replaces any command with the same id.
     */
    public void setCustomCommand(FenroTixThirdParty.RegisteredCommand aUniqueCommand) {
        CustomCommand uniqueCommand = new CustomCommand(aUniqueCommand);
        getCustomCommands().add(uniqueCommand);
    }

    public void setCustomCommands(CustomCommands uniqueCommands) {
        this.customCommands = uniqueCommands;
    }

    public void setPackageName(String aPackageName) {
        this.packageName = aPackageName;
    }


}
