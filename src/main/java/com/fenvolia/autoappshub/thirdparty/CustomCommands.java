/*
 * A list of commands in which adding a command drops earlier entries with the same id. Lookups by
 * id scan the list in order.
 */
package com.fenvolia.autoappshub.thirdparty;

import com.fenvolia.common.Util;

import java.util.ArrayList;

public class CustomCommands extends ArrayList<CustomCommand> {
    public CustomCommand get (String id) {
        for (CustomCommand aCommand : this) {
            if (aCommand.getId().equals(id)) return aCommand;
        }
        return null;
    }

    @Override
    public boolean add(CustomCommand item) {
        // The command is rejected, returning false, when Util.isEmpty reports its id as empty.
        if (Util.isEmpty(item.getId())) return false;
        // A command with the same id replaces any existing one
        for (int x = 0; x < this.size(); x++) {
            if (this.get(x).getId().equals(item.getId())) {
                this.remove(x);
                // Steps back so that the element shifted into slot x is not skipped.
                x--;
            }
        }
        return super.add(item);

    }
}
